package com.prilatec.sdk.appopen;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.l0;
import androidx.annotation.n0;

import e.b.a.d_2;
import e.b.a.e_2;

/**
 * Mirrors the Activity lifecycle callbacks with one method per event, plus a foreground
 * notification.
 */
public interface AppOpenLifecycleListener {
	/**
	 * Activity Create 이벤트
	 * @param activity Activity
	 * @param bundle Bundle
	 */
	void onActivityCreated(@l0@d_2 Activity activity, @n0@e_2 Bundle bundle);
	/**
	 * Activity Destroy 이벤트
	 * @param activity Activity
	 */
	void onActivityDestroyed(@l0@d_2 Activity activity);
	/**
	 * Activity Pause 이벤트
	 * @param activity Activity
	 */
	void onActivityPaused(@l0@d_2 Activity activity);
	/**
	 * Activity Resume 이벤트
	 * @param activity Activity
	 */
	void onActivityResumed(@l0@d_2 Activity activity);
    /**
	 * Activity Saveinstance 이벤트
	 * @param activity Activity
	 * @param bundle Bundle
	 */
	void onActivitySaveInstanceState(@l0@d_2 Activity activity,@l0@d_2 Bundle bundle);
	/**
	 * Activity Start 이벤트
	 * @param activity Activity
	 */
	void onActivityStarted(@l0@d_2 Activity activity);
	/**
	 * Activity Stop 이벤트
	 * @param activity Activity
	 */
	void onActivityStopped(@l0@d_2 Activity activity);
    /**
     * Carries no Activity; implementations that need one have to keep it from the earlier calls.
     */
    void onActivityForGround();

}
