/*
 * Ties an app-open ad to the application's lifecycle. start registers this object for per-activity
 * callbacks and for process foreground events, and end removes both registrations. The first
 * activity that starts builds the BaseAppOpen from the zone, orientation, CUID, listener and
 * child-directed values stored so far. Later activity starts and resumes only swap in the current
 * activity. Each time the process comes to the foreground the ad is reloaded, and adShow displays
 * it only once BaseAppOpen reports it loaded.
 */
package ad.helper.openbidding.appopen;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.prilatec.sdk.appopen.AppOpenLifecycleListener;
import com.prilatec.sdk.appopen.AppOpenListener;

import org.jetbrains.annotations.NotNull;

public class BidmadAppOpenAd implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * These are the intended orientation values, but the constructor stores whatever int it
     * receives without checking it against them.
     */
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    private final Application mApplication;
    private String mZoneId;
    private int mOrientation;

    private AppOpenListener mAppOpenListener;
    /**
     * Stays null until the first onActivityStarted after start, and every ad call is a silent
     * no-op while it is null.
     */
    private BaseAppOpen mBaseAppOpen;
    private AppOpenLifecycleListener mAppOpenLifecycleListener;

    private boolean mIsChildDirected = false;
    private String mCuid;

    /**
     * Application 생성자
     */
    public BidmadAppOpenAd(@NotNull Application application, @NotNull String zoneId, @NotNull int orientation){
        // Only stores the values here; no ad object exists until start has been called and an
        // activity then starts.
        this.mApplication = application;
        this.mZoneId = zoneId;
        this.mOrientation = orientation;
    }

    /**
     * Activity 및 프로세스 수명주기 콜백 등록
     */
    public void start(){
        mApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }//start()

    /**
     * 종료 처리
     */
    public void end(){
        mApplication.unregisterActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }//end()

    /**
     * 광고 로드
     */
    public void adLoad(){
        OBHLog.write("AppOpenManager", "adLoad");
        // Before any activity has started there is no BaseAppOpen, so the load request is dropped
        // rather than queued.
        if(mBaseAppOpen != null){
            OBHLog.write("AppOpenManager", "adLoad Call");
            mBaseAppOpen.load();
        }
    }//adLoad()

    /**
     * 광고 보기
     */
    public void adShow(){
        OBHLog.write("AppOpenManager", "adShow");
        // Showing needs both an instance and a finished load; otherwise nothing happens, and no
        // listener is notified from here.
        if(mBaseAppOpen != null && mBaseAppOpen.isLoaded()) {
            OBHLog.write("AppOpenManager", "adShow Call");
            mBaseAppOpen.show();
        }
    }//adShow()

    /**
     * 광고 로드 여부
     */
    public boolean isAdLoaded(){
        OBHLog.write("AppOpenManager", "isAdLoaded");
        // Defaults to false, so a missing BaseAppOpen reads as not loaded.
        boolean isLoaded = false;
        if(mBaseAppOpen != null){
            OBHLog.write("AppOpenManager", "isAdLoaded Call");
            isLoaded = mBaseAppOpen.isLoaded();
        }
        return isLoaded;
    }//isAdLoaded()

    /**
     * Fires when the whole process moves to the foreground through ProcessLifecycleOwner, not for
     * each activity. It starts a new load rather than a show, despite the log text, so the host
     * still has to call adShow once loading finishes.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart()
    {
        if (mBaseAppOpen != null) {
            OBHLog.write("AppOpenManager", "mBaseAppOpen start show");
            mBaseAppOpen.load();
        }
            OBHLog.write("AppOpenManager", "onStart bidmad");
        if (mAppOpenLifecycleListener != null) {
            // The foreground notification is sent even when no ad object exists yet.
            mAppOpenLifecycleListener.onActivityForGround();
        }
    }// onStart()

    @Override
    public void onActivityCreated(@NonNull @NotNull Activity activity, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
            OBHLog.write("AppOpenManager", "created Activity.");
        if (mAppOpenLifecycleListener != null) {
            mAppOpenLifecycleListener.onActivityCreated(activity, savedInstanceState);
        }
    }//onActivityCreated()

    @Override
    public void onActivityStarted(@NonNull @NotNull Activity activity) {
            OBHLog.write("AppOpenManager", "started Activity.");
        // Settings are copied into the ad only here, at first creation. Later calls to setCUID,
        // setChildDirected or setAppOpenListener update only this wrapper's fields, not the
        // existing BaseAppOpen.
        if (mBaseAppOpen == null) {
            OBHLog.write("AppOpenManager", "create mBaseAppOpen.");
            mBaseAppOpen = new BaseAppOpen(activity);
            mBaseAppOpen.setAdInfo(mZoneId);
            mBaseAppOpen.setCUID(mCuid);
            mBaseAppOpen.setOrientation(mOrientation);
            mBaseAppOpen.setAppOpenListener(mAppOpenListener);
            mBaseAppOpen.setChildDirected(mIsChildDirected);
            mBaseAppOpen.setObhVersion(Constant.getSDKVersion());
        } else if (mBaseAppOpen != null) {
            mBaseAppOpen.setActivity(activity);
        }

        if (mAppOpenLifecycleListener != null) {
            mAppOpenLifecycleListener.onActivityStarted(activity);
        }
    }//onActivityStarted()

    @Override
    public void onActivityResumed(@NonNull @NotNull Activity activity) {
        OBHLog.write("AppOpenManager", "resumed Activity.");
        // Keeps the ad bound to the activity now in the foreground, for example after the user
        // returns from a second screen.
        if (mBaseAppOpen != null) {
            mBaseAppOpen.setActivity(activity);
        }
        if (mAppOpenLifecycleListener != null) {
            mAppOpenLifecycleListener.onActivityResumed(activity);
        }
    }//onActivityResumed()

    @Override
    public void onActivityPaused(@NonNull @NotNull Activity activity) {
            OBHLog.write("AppOpenManager", "onActivityPaused.");
        // Pure pass-through: this and the remaining activity callbacks forward to the optional
        // listener and never touch the ad.
        if (mAppOpenLifecycleListener != null) {
            mAppOpenLifecycleListener.onActivityPaused(activity);
        }
    }//onActivityPaused()

    @Override
    public void onActivityStopped(@NonNull @NotNull Activity activity) {
            OBHLog.write("AppOpenManager", "onActivityStopped.");
        if (mAppOpenLifecycleListener != null) {
            mAppOpenLifecycleListener.onActivityStopped(activity);
        }
    }//onActivityStopped()

    @Override
    public void onActivitySaveInstanceState(@NonNull @NotNull Activity activity, @NonNull @NotNull Bundle outState) {
            OBHLog.write("AppOpenManager", "onActivitySaveInstanceState.");
        if (mAppOpenLifecycleListener != null) {
            mAppOpenLifecycleListener.onActivitySaveInstanceState(activity, outState);
        }
    }//onActivitySaveInstanceState()

    @Override
    public void onActivityDestroyed(@NonNull @NotNull Activity activity) {
        OBHLog.write("AppOpenManager", "onActivityDestroyed.");
        if (mAppOpenLifecycleListener != null) {
            mAppOpenLifecycleListener.onActivityDestroyed(activity);
        }
    }//onActivityDestroyed()


    public void setAppOpenListener(AppOpenListener appOpenListener) {
        // Must be set before the first activity starts, or the BaseAppOpen is built with whatever
        // value was held then.
        this.mAppOpenListener = appOpenListener;
    }//setAppOpenListener()

    public void setAppOpenLifecycleListener(AppOpenLifecycleListener appOpenLifecycleListener) {
        this.mAppOpenLifecycleListener = appOpenLifecycleListener;
    }//setAppOpenLifecycleListener()

    public void setChildDirected(boolean childDirected) {
        mIsChildDirected = childDirected;
    }//setChildDirected()

    public void setCUID(String cuid) {
        mCuid = cuid;
    }//setCUID()
}
