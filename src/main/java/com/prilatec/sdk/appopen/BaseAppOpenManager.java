/*
 * Loads an app-open ad each time the app as a whole comes back to the foreground, using both
 * per-activity callbacks and the process-wide lifecycle. start() registers both listeners and
 * end() removes them. The ad wrapper is created lazily from the first activity that starts, then
 * pointed at each later started or resumed activity, while a process ON_START asks it to load
 * again. Every activity callback is also forwarded to an optional lifecycle listener. Until some
 * activity has started there is no wrapper, so adLoad and adShow do nothing and isAdLoaded returns
 * false.
 */
package com.prilatec.sdk.appopen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.prilatec.sdk.LogUtil;

import org.jetbrains.annotations.NotNull;

public class BaseAppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Only stores the arguments; nothing is registered until start() is called, and the zone id
     * and orientation reach the ad only when onActivityStarted creates the wrapper.
     */
    public BaseAppOpenManager(@NotNull Application application, @NotNull String zone_id,@NotNull int orientation) {
        this.mApplication = application;
        this.mZoneId = zone_id;
        this.mOrientation = orientation;
    }

    /**
     * Handed to the wrapper only when it is created in onActivityStarted, so it must be set before
     * the first activity starts; setting it later does not reach a wrapper that already exists.
     */
    private AppOpenListener mAppOpenListener;
    /**
     * Null until the first onActivityStarted; each method that uses it checks for null first.
     */
    private BaseAppOpen mBaseAppOpen;
    private final Application mApplication;
    /**
     * Optional; each forwarding call is skipped while it is null.
     */
    private AppOpenLifecycleListener mAppOpenLifecycleListener;
    private String mZoneId;
    private int mOrientation;

    public void adLoad() {
        LogUtil.write_Log("AppOpenManager", "adLoad");
        if (mBaseAppOpen != null) {
            LogUtil.write_Log("AppOpenManager", "adLoad Call");
            mBaseAppOpen.load();
        }
    }

    public void adShow() {
        LogUtil.write_Log("AppOpenManager", "adShow");
        // Showing needs both a wrapper and a finished load; otherwise the request is dropped
        // without any callback.
        if (mBaseAppOpen != null && mBaseAppOpen.isLoaded()) {
            LogUtil.write_Log("AppOpenManager", "adShow Call");
            mBaseAppOpen.show();
        }
    }

    /**
     * Removes both registrations made in start(); the wrapper and both listeners stay in place.
     */
    public void end() {
        mApplication.unregisterActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }

    public boolean isAdLoaded() {
        LogUtil.write_Log("AppOpenManager", "isAdLoaded");
        if (mBaseAppOpen != null) {
            LogUtil.write_Log("AppOpenManager", "isAdLoaded Call");
            return mBaseAppOpen.isLoaded();
        }
        return false;
    }

    @Override
    public void onActivityCreated(@NonNull @NotNull Activity activity, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        LogUtil.write_Log("AppOpenManager", "created Activity.");
        if (mAppOpenLifecycleListener != null) mAppOpenLifecycleListener.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(@NonNull @NotNull Activity activity) {
        LogUtil.write_Log("AppOpenManager", "onActivityDestroyed.");
        if (mAppOpenLifecycleListener != null) mAppOpenLifecycleListener.onActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(@NonNull @NotNull Activity activity) {
        LogUtil.write_Log("AppOpenManager", "onActivityPaused.");
        if (mAppOpenLifecycleListener != null)
            mAppOpenLifecycleListener.onActivityPaused(activity);
    }

    @Override
    public void onActivityResumed(@NonNull @NotNull Activity activity) {
        LogUtil.write_Log("AppOpenManager", "resumed Activity.");
        // Keeps the wrapper pointed at the activity now in front, so a later show uses the
        // activity that is on screen.
        if (mBaseAppOpen != null) {
            mBaseAppOpen.setActivity(activity);
        }
        if (mAppOpenLifecycleListener != null)
            mAppOpenLifecycleListener.onActivityResumed(activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull @NotNull Activity activity, @NonNull @NotNull Bundle outState) {
        LogUtil.write_Log("AppOpenManager", "onActivitySaveInstanceState.");
        if (mAppOpenLifecycleListener != null)
            mAppOpenLifecycleListener.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityStarted(@NonNull @NotNull Activity activity) {
        LogUtil.write_Log("AppOpenManager", "started Activity.");
        // The first started activity creates the wrapper and gives it the zone id, orientation and
        // ad listener; each later start only swaps the activity it uses.
        if (mBaseAppOpen == null) {
            LogUtil.write_Log("AppOpenManager", "create mBaseAppOpen.");
            mBaseAppOpen = new BaseAppOpen(activity);
            mBaseAppOpen.setAdInfo(mZoneId);
            mBaseAppOpen.setOrientation(mOrientation);
            mBaseAppOpen.setAppOpenListener(mAppOpenListener);
        } else if (mBaseAppOpen != null) {
            mBaseAppOpen.setActivity(activity);
        }
        if (mAppOpenLifecycleListener != null)
            mAppOpenLifecycleListener.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(@NonNull @NotNull Activity activity) {
        LogUtil.write_Log("AppOpenManager", "onActivityStopped.");
        if (mAppOpenLifecycleListener != null)
            mAppOpenLifecycleListener.onActivityStopped(activity);
    }

    /**
     * Called by ProcessLifecycleOwner when the app as a whole moves to the foreground, not on
     * every activity start; it loads the ad again and then reports the foreground event. If no
     * activity has started yet, the load is skipped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (mBaseAppOpen != null) {
            LogUtil.write_Log("AppOpenManager", "mBaseAppOpen start show");
            mBaseAppOpen.load();
        }
        LogUtil.write_Log("AppOpenManager", "onStart bidmad");
        if (mAppOpenLifecycleListener != null)
            mAppOpenLifecycleListener.onActivityForGround();
    }

    public void setAppOpenLifecycleListener(AppOpenLifecycleListener appOpenLifecycleListener) {
        this.mAppOpenLifecycleListener = appOpenLifecycleListener;
    }

    public void setAppOpenListener(AppOpenListener mAppOpenListener) {
        this.mAppOpenListener = mAppOpenListener;
    }

    /**
     * Must run before activities start so that onActivityStarted can build the wrapper, and before
     * any adLoad or adShow call can have an effect.
     */
    public void start() {
        mApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }
}
