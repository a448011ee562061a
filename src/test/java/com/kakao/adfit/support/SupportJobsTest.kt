/*
 * Checks the ad support helpers against a real Robolectric activity: viewability and visible-ratio
 * tracking, activity lifecycle tracking, logging, aspect-ratio measuring, the accessibility
 * delegate and web cookies. shownView builds the shared setup, a focused activity holding a 320x50
 * view. Tests that depend on time advance the main looper's clock instead of sleeping. Each
 * tracker test idles after starting, since the trackers report from work posted to the main
 * looper.
 */
package com.kakao.adfit.support

import android.app.Activity
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import com.kakao.adfit.common.matrix.MatrixLevel
import com.kakao.adfit.matrix.MatrixLog
import com.kakao.adfit.report.Reporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SupportJobsTest {

    /** An activity showing a 320x50 view, as an ad view sits in an app's layout. */
    private fun shownView(beforeAttach: (View) -> Unit = {}): View {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        // beforeAttach runs on the bare view before it joins the layout, for objects that must
        // exist before attachment.
        val view = View(activity).also(beforeAttach)
        activity.setContentView(FrameLayout(activity).apply { addView(view, 320, 50) })
        // Window focus and an idle looper let layout finish, so the view has its size and position
        // before a tracker looks at it.
        controller.windowFocusChanged(true)
        ShadowLooper.idleMainLooper()
        return view
    }

    private fun viewableCalls(view: View, idleMillis: Long): Int {
        var calls = 0
        // Each call builds a new tracker with a one-second minimum at half the area, so calls
        // counts only this tracker's reports.
        val tracker = ViewabilityTracker.Builder("banner", view).apply {
            minViewTimeMillis = 1000L
            viewableRatio = 0.5f
        }.setOnViewable { calls++ }.build()
        tracker.startTracking()
        ShadowLooper.idleMainLooper()
        // The first idle runs what startTracking posted; the second moves the clock forward by
        // idleMillis so the timed checks run.
        ShadowLooper.idleMainLooper(idleMillis, TimeUnit.MILLISECONDS)
        return calls
    }

    @Test
    fun viewabilityTrackerCallsOnViewableOnceTheViewStaysShownForTheMinimumTime() {
        val view = shownView()
        // 900 ms is under the 1000 ms minimum, so no call; 5000 ms passes it, and the count is 1,
        // not one per check.
        assertEquals(0, viewableCalls(view, 900))
        assertEquals(1, viewableCalls(view, 5000))
    }

    @Test
    fun viewabilityTrackerNeverCallsOnViewableForAHiddenView() {
        val view = shownView()
        view.visibility = View.INVISIBLE
        // An invisible view never reaches the 0.5 ratio, however long the clock runs.
        assertEquals(0, viewableCalls(view, 5000))
    }

    @Test
    fun viewableTrackerStreamsTheVisibleRatioWhileEnabled() {
        val view = shownView()
        val ratios = ArrayList<Float>()
        val tracker = ViewableTracker("banner", view)
        tracker.enabled = true
        val subscription = tracker.observeViewableRatio { ratios.add(it) }
        ShadowLooper.idleMainLooper()
        // The whole view is on screen, so the first idle reports a ratio of 1.
        assertEquals(listOf(1f), ratios)
        view.visibility = View.INVISIBLE
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        // Within 500 ms a poll sees the hidden view and reports 0.
        assertEquals(listOf(1f, 0f), ratios)
        // disabling reports 0 once and stops the polling; a disposed observer hears nothing more
        tracker.enabled = false
        subscription.dispose()
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS)
        assertEquals(listOf(1f, 0f, 0f), ratios)
    }

    @Test
    fun activityTrackerKnowsWhetherAnActivityIsStartedOrResumed() {
        val controller = Robolectric.buildActivity(Activity::class.java)
        ActivityTracker.initialize(controller.get())
        controller.setup()
        assertTrue(ActivityTracker.hasResumedActivity)
        controller.pause()
        // Pausing ends resumed but not started; only stop clears that as well.
        assertFalse(ActivityTracker.hasResumedActivity)
        assertTrue(ActivityTracker.hasStartedActivity)
        controller.stop()
        assertFalse(ActivityTracker.hasStartedActivity)
    }

    @Test
    fun adLogReportsEveryLevelAndPrintsInfoAndAboveOnly() {
        AdLog.initialize(shownView().context)
        Reporter.reports.clear()
        AdLog.error("load failed", IllegalStateException("no fill"))
        AdLog.verbose("polling")
        // An error report puts the throwable's string on a new line after the message; verbose is
        // reported at LOG level.
        val reported = Reporter.reports.map { (it as MatrixLog).level to it.message }
        assertEquals(
            listOf(MatrixLevel.ERROR to "load failed\njava.lang.IllegalStateException: no fill", MatrixLevel.LOG to "polling"),
            reported
        )
        // Only the error is printed under the tag; the verbose message is reported but not logged.
        assertEquals(listOf(Log.ERROR to "load failed"), ShadowLog.getLogsForTag("AdFit3.12.4").map { it.type to it.msg })
    }

    @Test
    fun aspectRatioMeasurerSizesTheViewFromTheScreenAndTheRatio() {
        // the ad view makes its measurer when it is created, before it is attached
        lateinit var measurer: AspectRatioMeasurer
        shownView { measurer = AspectRatioMeasurer(it, 16f / 9f) }
        val spec = { size: Int, mode: Int -> View.MeasureSpec.makeMeasureSpec(size, mode) }
        measurer.onMeasure(spec(1000, View.MeasureSpec.AT_MOST), spec(0, View.MeasureSpec.UNSPECIFIED))
        // the screen's short side (320) at 16:9 gives 180
        assertEquals(spec(320, View.MeasureSpec.EXACTLY), measurer.measuredWidth)
        assertEquals(spec(180, View.MeasureSpec.EXACTLY), measurer.measuredHeight)
        // a height cap of 90 shrinks the width to keep the ratio
        measurer.onMeasure(spec(1000, View.MeasureSpec.AT_MOST), spec(90, View.MeasureSpec.AT_MOST))
        // 90 times 16/9 is 160, which is under the screen's 320, so the height cap sets the size.
        assertEquals(spec(160, View.MeasureSpec.EXACTLY), measurer.measuredWidth)
        assertEquals(spec(90, View.MeasureSpec.EXACTLY), measurer.measuredHeight)
        // fixed sizes pass through
        measurer.onMeasure(spec(50, View.MeasureSpec.EXACTLY), spec(70, View.MeasureSpec.EXACTLY))
        // With both sizes exact the height stays 70 and does not follow the ratio.
        assertEquals(spec(70, View.MeasureSpec.EXACTLY), measurer.measuredHeight)
    }

    @Test
    fun accessibilityDelegateAnnouncesOnlyClickableViewsAsButtons() {
        val view = shownView()
        view.accessibilityDelegate = AccessibilityDelegates.accessibilityDelegate
        assertEquals(View::class.java.name, view.createAccessibilityNodeInfo().className)
        view.isClickable = true
        // Once the view is clickable, the reported class changes to Button, so accessibility
        // services treat it as a button.
        assertEquals(Button::class.java.name, view.createAccessibilityNodeInfo().className)
    }

    @Test
    fun webCookiesKeepACookieAndSkipABlankOne() {
        WebCookies.enableCookies(WebView(shownView().context))
        WebCookies.setCookie("https://ad.example/", "uid=7")
        // A blank value is skipped, so the earlier cookie stays unchanged.
        WebCookies.setCookie("https://ad.example/", " ")
        assertEquals("uid=7", WebCookies.getCookie("https://ad.example/"))
    }
}
