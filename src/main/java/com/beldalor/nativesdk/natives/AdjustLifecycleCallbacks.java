/*
 * Forwards activity pause and resume events to the Adjust SDK so its session tracking follows the
 * foreground activity. The other lifecycle callbacks only write a log line under the
 * "Icarus-native" tag. The callbacks run only after an instance is registered on the Application.
 * They fire for every activity, so Adjust.onResume and Adjust.onPause are called once per activity
 * transition, not once per app.
 */
package com.beldalor.nativesdk.natives;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;

public class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.i("Icarus-native", "==+== AdjustLifecycleCallbacks onActivity   Created ==+==");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.i("Icarus-native", "==+== AdjustLifecycleCallbacks onActivity   SaveInstanceState ==+==");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.i("Icarus-native", "==+== AdjustLifecycleCallbacks onActivity   Destroyed ==+==");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.i("Icarus-native", "==+== AdjustLifecycleCallbacks onActivity   Started ==+==");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.i("Icarus-native", "==+== AdjustLifecycleCallbacks onActivity   Stopped ==+==");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Called on each activity resume, paired with the Adjust.onPause call in onActivityPaused.
        Adjust.onResume();
        Log.i("Icarus-native", "==+== AdjustLifecycleCallbacks onActivity   Resumed ==+==");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Adjust.onPause();
        Log.i("Icarus-native", "==+== AdjustLifecycleCallbacks onActivity   Paused ==+==");
    }
}
