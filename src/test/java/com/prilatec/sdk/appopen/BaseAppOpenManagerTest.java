/*
 * Drives BaseAppOpenManager the way an app does, moving the process through AppProcessRule's
 * launch, background and foreground. It checks the calls recorded by AppCalls against the zone
 * requests and event log lines that AdServerRule received. Each test gets a started manager from
 * started, waits on the main looper with await, then shows or ends the ad. app.calls is cleared
 * between phases, so later asserts see only the newer calls.
 */
package com.prilatec.sdk.appopen;

import static adserver.AdServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import adserver.AdServerRule;
import adserver.AppCalls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The SDK's own app-open manager and waterfall as an app runs them. */
@RunWith(RobolectricTestRunner.class)
public class BaseAppOpenManagerTest {
    @Rule
    public AdServerRule server = new AdServerRule();
    @Rule
    public AppProcessRule process = new AppProcessRule();

    private final AppCalls app = new AppCalls();

    /**
     * Counts requests to the zone-serving path only. Both tests expect 2: two foreground loads in
     * the first test, and the first load plus the reload in the expiry test.
     */
    private long zoneRequests() {
        return server.received().stream().filter(r -> r.path.equals("/serving/ms.php")).count();
    }

    /**
     * One AppCalls is both the ad listener and the lifecycle listener, so a single list holds
     * lifecycle calls (created, started, ...) in order with ad calls. Every test calls start
     * before process.launch.
     */
    private BaseAppOpenManager started(String zone) {
        BaseAppOpenManager manager = new BaseAppOpenManager(RuntimeEnvironment.getApplication(), zone, BaseAppOpen.ORIENTATION_PORTRAIT);
        manager.setAppOpenListener(app);
        manager.setAppOpenLifecycleListener(app);
        manager.start();
        return manager;
    }

    @Test
    public void eachForegroundLoadsThroughTheWaterfallAndTheAdShowsOnRequest() {
        BaseAppOpenManager manager = started("appopen-failover");
        process.launch(Activity.class);
        await("load", manager::isAdLoaded);
        manager.adShow();
        await("close", () -> app.calls.contains("close"));
        assertEquals(Arrays.asList("created", "started", "foreground", "resumed", "load", "show", "close"), app.calls);
        await("logs", () -> server.logLines().size() == 5);
        List<String> logs = server.logLines();
        // Sorting first makes the comparison independent of the order the server got the five
        // lines: two req, one nofill, one load and one show.
        Collections.sort(logs);
        assertEquals(Arrays.asList("load Google AdMob", "nofill Google AdMob", "req Google AdMob", "req Google AdMob",
                "show Google AdMob"), logs);

        process.toBackground();
        app.calls.clear();
        // The second foreground has no new launch, so the list after the clear begins at started,
        // not created.
        process.toForeground();
        await("second load", manager::isAdLoaded);
        manager.end();
        assertEquals(Arrays.asList("started", "foreground", "resumed", "load"), app.calls);
        assertEquals(2, zoneRequests());
    }

    @Test
    public void anAdLoadedMoreThanThreeHoursAgoExpiresAndTheNextLoadFetchesAnew() throws Exception {
        BaseAppOpenManager manager = started("appopen-single");
        process.launch(Activity.class);
        await("load", manager::isAdLoaded);
        // Backdates the load by four hours, past the three-hour limit, so the next adShow reports
        // only expired.
        AppCalls.loadedHoursAgo(manager, 4);
        app.calls.clear();

        manager.adShow();
        assertEquals(Arrays.asList("expired"), app.calls);
        manager.adLoad();
        await("load", manager::isAdLoaded);
        manager.adShow();
        await("close", () -> app.calls.contains("close"));
        manager.end();
        assertEquals(Arrays.asList("expired", "load", "show", "close"), app.calls);
        assertEquals(2, zoneRequests());
    }

    @Test
    public void aSecondShowOfTheWaterfallAfterItsAdWasShownDoesNothing() {
        BaseAppOpen appOpen = new BaseAppOpen(process.launch(Activity.class));
        appOpen.setAdInfo("appopen-single");
        appOpen.setAppOpenListener(app);
        appOpen.load();
        await("load", appOpen::isLoaded);
        appOpen.show();
        await("close", () -> app.calls.contains("close"));
        appOpen.show();
        // Idle runs any main-looper work left after the second show, so a late callback would
        // already be in the list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("load", "show", "close"), app.calls);
    }
}
