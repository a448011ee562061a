/*
 * Records which activities are started and resumed by listening to application-wide lifecycle
 * callbacks, so other code can ask whether any activity is in the foreground. ActivityTracker owns
 * one ActivityRecorder and registers it at most once, guarded by an atomic flag. The recorder adds
 * a weak reference on start or resume and removes it on stop or pause. Cleared references are
 * pruned whenever an activity is created or destroyed.
 */
package com.kakao.adfit.support

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

internal object ActivityTracker {

    private val recorder = ActivityRecorder()

    private val initialized = AtomicBoolean(false)

    /**
     * Counts only references that still point to a live activity, so a cleared entry that has not
     * been pruned yet does not make this true.
     */
    val hasResumedActivity: Boolean
        get() = recorder.resumedActivities.any { it.get() != null }

    val hasStartedActivity: Boolean
        get() = recorder.startedActivities.any { it.get() != null }

    fun initialize(context: Context) {
        // The plain read is only a cheap early exit; the compareAndSet in registerCallbacks is
        // what keeps the recorder registered once, even if two threads pass this check.
        if (!initialized.get()) {
            registerCallbacks(context.applicationContext as Application)
        }
    }

    fun registerCallbacks(application: Application) {
        if (initialized.compareAndSet(false, true)) {
            application.registerActivityLifecycleCallbacks(recorder)
        }
    }

    class ActivityRecorder : Application.ActivityLifecycleCallbacks {

        val startedActivities = ArrayList<WeakReference<Activity>>()
        val resumedActivities = ArrayList<WeakReference<Activity>>()

        private fun pruneClearedRefs() {
            resumedActivities.removeAll { it.get() == null }
            startedActivities.removeAll { it.get() == null }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            pruneClearedRefs()
        }

        override fun onActivityDestroyed(activity: Activity) {
            pruneClearedRefs()
        }

        override fun onActivityPaused(activity: Activity) {
            // Matches by identity and removes only the first entry; if tracking began after this
            // activity resumed, nothing is found and the pause is ignored.
            val i = resumedActivities.indexOfFirst { it.get() === activity }
            if (i >= 0) {
                resumedActivities.removeAt(i)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            resumedActivities.add(WeakReference(activity))
        }

        override fun onActivityStarted(activity: Activity) {
            startedActivities.add(WeakReference(activity))
        }

        override fun onActivityStopped(activity: Activity) {
            val i = startedActivities.indexOfFirst { it.get() === activity }
            if (i >= 0) {
                startedActivities.removeAt(i)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            // Ignore
        }
    }
}
