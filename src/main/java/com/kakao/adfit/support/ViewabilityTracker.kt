package com.kakao.adfit.support

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.View
import kotlin.math.max

/**
 * 광고가 실제 노출되었는지 판단하는 유틸리티.
 *
 * 판단 흐름:
 * 1. 뷰가 포커스 상태인지 확인
 * 2. [ExposureCalculator]로 실제 노출 비율 계산
 * 3. [Builder.viewableRatio] 이상이면서 [Builder.minViewTimeMillis] 이상 지속되면 노출로 간주
 */
internal class ViewabilityTracker private constructor(builder: Builder) {
    // 모든 기준 값은 Builder에서 채워진 뒤 상태로 저장된다.
    private val name = builder.name
    private val targetView = builder.targetView
    /**
     * Out-of-range settings are clamped rather than rejected.
     */
    private val minViewTimeMillis = max(builder.minViewTimeMillis, 0L)
    private val viewableRatio = builder.viewableRatio.clamp01()
    private val minWidthPx = builder.minWidthPx
    private val minHeightPx = builder.minHeightPx
    private val screenRatio = builder.screenRatio.clamp01()
    private val onViewable: () -> Unit = builder.onViewable

    /**
     * Polls at a fifth of the view time, but no more often than every 500 ms. 1000 ms gives 500,
     * and 5000 ms gives 1000.
     */
    private val checkIntervalMillis: Long = max(minViewTimeMillis / 5L, 500L)

    /**
     * Uses the main looper, so checks run on the UI thread, where view state is read.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_CHECK_EXPOSURE -> {
                    checkExposure()
                }
            }
        }
    }
    private var lastExposedTime = -1L
    private var lastRatio = -1f

    /**
     * 주기적 검사를 시작한다. 이미 대기 중인 검사가 있다면 아무것도 하지 않는다.
     */
    fun startTracking() {
        // State is reset only when no check is pending, so a repeated call does not restart a
        // running timer.
        if (!handler.hasMessages(MSG_CHECK_EXPOSURE)) {
            lastExposedTime = -1L
            lastRatio = -1f
            handler.sendEmptyMessage(MSG_CHECK_EXPOSURE)
        }
    }

    /**
     * 주기적 검사를 중단한다.
     */
    fun stopTracking() {
        handler.removeMessages(MSG_CHECK_EXPOSURE)
    }

    /**
     * 현재 노출 상태를 검사해서 유지시간/비율 조건을 충족하면 콜백을 호출한다.
     */
    private fun checkExposure() {
        val exposed = isExposed()
        if (exposed) {
            // Fires once and stops polling. Tracking again needs another startTracking.
            onViewable()
            return
        }

        handler.sendEmptyMessageDelayed(MSG_CHECK_EXPOSURE, checkIntervalMillis)
    }

    private fun isExposed(): Boolean {
        // Losing window focus resets the timer, so the view time must be continuous.
        if (!targetView.hasWindowFocus()) {
            lastExposedTime = -1L
            lastRatio = -1f
            return false
        }

        val ratio = ExposureCalculator.calculate(
            view = targetView,
            minWidth = minWidthPx,
            minHeight = minHeightPx,
            screenRatio = screenRatio
        )
        // Logs only when the ratio changes, not on every poll.
        if (lastRatio != ratio) {
            lastRatio = ratio
            if (ratio > 0f) {
                val percent = String.format("%.2f%%", ratio * 100f)
                AdLog.verbose("$name is exposed: ratio = $percent")
            } else {
                AdLog.verbose("$name is not exposed")
            }
        }
        if (ratio < viewableRatio) {
            lastExposedTime = -1L
            return false
        }

        val now = SystemClock.elapsedRealtime()
        // The first qualifying poll only starts the clock. Even with minViewTimeMillis 0, the
        // callback needs a second poll at least checkIntervalMillis later.
        if (lastExposedTime <= 0L) {
            lastExposedTime = now
            return false
        }

        return now - lastExposedTime >= minViewTimeMillis
    }

    /**
     * [ViewabilityTracker]를 생성하는 빌더.
     *
     * @param name 로그 식별용 이름
     * @param targetView 노출을 감지할 대상 뷰
     */
    class Builder(
        val name: String,
        val targetView: View,
    ) {
        /** 광고가 노출된 것으로 간주하기 위해 유지해야 하는 시간(ms). 기본 1000 ms. */
        var minViewTimeMillis: Long = 1000L

        /**
         * 실제 노출로 계산할 때 필요한 최소 노출 비율(0f~1f).
         * 0.5면 50% 이상 보여야 한다.
         */
        var viewableRatio: Float = 0.5f

        /** [ExposureCalculator]에서 사용할 최소 노출 너비(px). 기본 값은 200dp. */
        var minWidthPx: Int = DisplayUtils.dpToPx(targetView.context, 200)

        /** [ExposureCalculator]에서 사용할 최소 노출 높이(px). 기본 값은 50dp. */
        var minHeightPx: Int = DisplayUtils.dpToPx(targetView.context, 50)

        /** [ExposureCalculator]에서 사용할 화면 비율. 기본 값은 [computeRatio]의 결과. */
        var screenRatio: Float = computeRatio(targetView.context)

        /**
         * Must be set before build, or construction throws UninitializedPropertyAccessException.
         */
        lateinit var onViewable: () -> Unit

        fun setOnViewable(onViewable: () -> Unit): Builder {
            this.onViewable = onViewable
            return this
        }

        fun build(): ViewabilityTracker {
            return ViewabilityTracker(this)
        }
    }

    companion object {
        private const val MSG_CHECK_EXPOSURE = 0;

        // 태블릿으로 판단될 때 사용하는 화면 비율
        private const val TABLET_RATIO = 0.72f

        /** Float 값을 0~1 범위로 보정한다. */
        private fun Float.clamp01(): Float = when {
            // NaN fails both checks and becomes 1f.
            this in 0f..1f -> this
            this < 0f -> 0f
            else -> 1f
        }

        /**
         * isTablet always returns false, so this currently always yields 0f.
         */
        @JvmStatic
        fun computeRatio(context: Context) = if (context.isTablet()) TABLET_RATIO else 0f

        // 현재는 항상 태블릿이 아닌 것으로 취급한다.
        private fun Context.isTablet(): Boolean = false
    }
}
