/*
 * Wraps one test's fake ad server as a JUnit rule and drives the main looper for tests. before()
 * starts the server and registers an idle handler; after() removes the handler and stops the
 * server. While a test runs, await repeatedly idles the main looper, which gives the SDK's posted
 * callbacks a chance to run. Each time the queue goes idle, the handler turns any started
 * AdActivity intents into created AdActivity instances. The log accessors read server.received()
 * on every call, parsing app_collect bodies into JSON and into "logType networkNm" lines.
 */
package adserver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;

import com.google.android.gms.ads.AdActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The ad-server stand-in for one test, and the way a test lets the app's main looper run while the
 * SDK's background work (ad id, zone fetch, event logs) completes. It also does the OS's part for
 * Google's full-screen ads: once the main looper is idle, the screen that a show asked for
 * (AdActivity) is created.
 */
public class AdServerRule extends ExternalResource {
    /**
     * Set in before(); null until then, so the accessors only work inside a test.
     */
    private AdServer server;
    /**
     * Appended by the idle handler in start order; the same list object is returned to tests.
     */
    private final List<Activity> adScreens = new ArrayList<>();
    /**
     * Drains queued start intents while the head one targets AdActivity, creating each screen. It
     * stops at the first other intent and leaves it queued for the test to inspect. Returning true
     * keeps the handler registered for every later idle.
     */
    private final MessageQueue.IdleHandler startAdScreens = () -> {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        while (next != null && next.getComponent() != null && AdActivity.class.getName().equals(next.getComponent().getClassName())) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            adScreens.add(Robolectric.buildActivity(AdActivity.class, next).create().get());
            next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        }
        return true;
    };

    @Override
    protected void before() throws Throwable {
        server = AdServer.start();
        // Registered after the server starts, so a screen created here can already reach it.
        Looper.getMainLooper().getQueue().addIdleHandler(startAdScreens);
    }

    @Override
    protected void after() {
        // Removed before the server stops, so no screen is created against a stopped server.
        Looper.getMainLooper().getQueue().removeIdleHandler(startAdScreens);
        server.stop();
    }

    /** The screens of Google's full-screen ads created so far, in order. */
    public List<Activity> adScreens() {
        return adScreens;
    }

    /** The event logs (POST /app_collect.php) received so far, in order of arrival. */
    public List<JSONObject> eventLogs() {
        // Filters by path and parses each body. A body that is not JSON fails the test, with the
        // body in the message.
        List<JSONObject> logs = new ArrayList<>();
        for (AdServer.Request request : server.received()) {
            if (request.path.equals("/app_collect.php")) {
                try {
                    logs.add(new JSONObject(request.body));
                } catch (JSONException e) {
                    throw new AssertionError("event log body: " + request.body, e);
                }
            }
        }
        return logs;
    }

    /** "logType networkNm" of each event log received so far, in order of arrival. */
    public List<String> logLines() {
        List<String> lines = new ArrayList<>();
        for (JSONObject log : eventLogs()) {
            // optString gives "" for a missing key, so a log without networkNm still yields a line
            // such as "req ".
            lines.add(log.optString("logType") + " " + log.optString("networkNm"));
        }
        return lines;
    }

    /**
     * The lines of logLines() sorted: the SDK posts its event logs from parallel io threads, so the
     * order they arrive in is not the order they were sent in.
     */
    public List<String> sortedLogLines() {
        List<String> lines = logLines();
        Collections.sort(lines);
        return lines;
    }

    /** Runs the main looper until exactly these event-log lines have arrived, in any order. */
    public void awaitLogLines(String... lines) {
        // Copied and sorted so the comparison ignores arrival order but still counts duplicates.
        // For example, two "req A" lines never match a single one.
        List<String> expected = new ArrayList<>(Arrays.asList(lines));
        Collections.sort(expected);
        await("event logs " + expected, () -> sortedLogLines().equals(expected));
    }

    /** Every request received so far. */
    public List<AdServer.Request> received() {
        return server.received();
    }

    /** Runs the main looper until the condition holds; fails after 30 s (a loaded machine is slow). */
    public static void await(String what, BooleanSupplier condition) {
        // Deadline for the whole wait. The condition is checked after each idle, so it may still
        // pass on the pass that crosses 30 s.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // Runs all main-looper work due now, including the SDK callbacks and the AdActivity
            // idle handler, before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // A short sleep lets the background io threads make progress between looper
                // passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
