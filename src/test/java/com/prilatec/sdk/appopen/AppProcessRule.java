/*
 * A JUnit rule that drives an app process's lifecycle in Robolectric. before resets
 * androidx.startup and starts its provider. launch builds and resumes an Activity. toBackground
 * and toForeground move that Activity between stopped and resumed, and after returns to the
 * background and destroys it. launch must come first, since the other methods use the controller
 * it stores.
 */
package com.prilatec.sdk.appopen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;

/**
 * The OS's part of an app's process in a test. The OS starts androidx.startup's provider from the
 * merged manifest, which starts ProcessLifecycleOwner; Robolectric starts no provider, so this rule
 * does. Robolectric keeps androidx's static state from test to test, so each test begins as a new
 * process would (androidx.startup's registry dropped through its test hook) and leaves the app in
 * the background. The test's Activity brings the process to the foreground and the background.
 */
public class AppProcessRule extends ExternalResource {
    /**
     * The controller from the last launch; null until then, which after checks before destroying.
     */
    private ActivityController<? extends Activity> activity;
    /**
     * Whether the Activity is resumed, so after backgrounds only when the test left it in front.
     */
    private boolean inForeground;

    @Override
    protected void before() throws Exception {
        // setAccessible allows the call whatever the method's visibility. The (Object) cast passes
        // null as the single argument instead of as a null varargs array.
        Method setDelegate = AppInitializer.class.getDeclaredMethod("setDelegate", AppInitializer.class);
        setDelegate.setAccessible(true);
        setDelegate.invoke(null, (Object) null);
        // Must follow the reset, so the provider initialises against a fresh registry rather than
        // one kept from the previous test.
        Robolectric.setupContentProvider(InitializationProvider.class);
    }

    /** The app's Activity starts: the process comes to the foreground. */
    public <T extends Activity> T launch(Class<T> type) {
        ActivityController<T> started = Robolectric.buildActivity(type).setup();
        activity = started;
        inForeground = true;
        return started.get();
    }

    /** The user leaves the app: ProcessLifecycleOwner reports the background after its delay. */
    public void toBackground() {
        activity.pause().stop();
        // Idling the main looper for a second lets ProcessLifecycleOwner's delayed background
        // event run; without it the process would still read as in the foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        inForeground = false;
    }

    /** The user comes back to the app's Activity. */
    public void toForeground() {
        // The Activity was stopped, so restart runs it through onRestart and onStart before resume
        // brings it to the front.
        activity.restart().resume();
        inForeground = true;
    }

    @Override
    protected void after() {
        // Leaving through toBackground ends every test in the background, which the next test
        // assumes.
        if (inForeground) {
            toBackground();
        }
        // No Activity exists when a test never called launch.
        if (activity != null) {
            activity.destroy();
        }
    }
}
