package com.prilatec.sdk.appopen;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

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
	void onActivityCreated(@NonNull@NotNull Activity activity, @Nullable@org.jetbrains.annotations.Nullable Bundle bundle);
	/**
	 * Activity Destroy 이벤트
	 * @param activity Activity
	 */
	void onActivityDestroyed(@NonNull@NotNull Activity activity);
	/**
	 * Activity Pause 이벤트
	 * @param activity Activity
	 */
	void onActivityPaused(@NonNull@NotNull Activity activity);
	/**
	 * Activity Resume 이벤트
	 * @param activity Activity
	 */
	void onActivityResumed(@NonNull@NotNull Activity activity);
    /**
	 * Activity Saveinstance 이벤트
	 * @param activity Activity
	 * @param bundle Bundle
	 */
	void onActivitySaveInstanceState(@NonNull@NotNull Activity activity,@NonNull@NotNull Bundle bundle);
	/**
	 * Activity Start 이벤트
	 * @param activity Activity
	 */
	void onActivityStarted(@NonNull@NotNull Activity activity);
	/**
	 * Activity Stop 이벤트
	 * @param activity Activity
	 */
	void onActivityStopped(@NonNull@NotNull Activity activity);
    /**
     * Carries no Activity; implementations that need one have to keep it from the earlier calls.
     */
    void onActivityForGround();

}
