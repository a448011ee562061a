/*
 * Measures at intervals what fraction of a view is visible and pushes that ratio to subscribers on
 * the main thread. Subscribers are ViewableDisposable objects held in a copy-on-write list.
 * Measuring runs while the tracker is enabled and has a subscriber, rescheduling itself every
 * checkInterval milliseconds through a main-looper Handler. Disabling the tracker or removing the
 * last subscriber sends 0 to the remaining subscribers and clears every pending callback on the
 * handler.
 */
package com.kakao.adfit.support

import android.os.Handler
import android.os.Looper
import android.view.View
import java.util.concurrent.CopyOnWriteArrayList

internal class ViewableTracker(
    private val name: String,
    private val targetView: View,
    private val minRatio: Float = 0.5F,
    private val overlayMaxAlpha: Float = ViewableCheck.getOverlayLayerMaxAlpha(targetView.context),
    private val checkInterval: Long = 500
) {

    private val handler = Handler(Looper.getMainLooper())
    private val observers = CopyOnWriteArrayList<ViewableDisposable>()

    /**
     * Holds the last measured ratio, used only to log changes; -1 is a start marker, so the first
     * measurement after a restart is logged even when it is 0.
     */
    private var viewableRatio: Float = -1F

    var enabled: Boolean = false
        set(value) {
            if (field == value) {
                return
            }
            field = value

            // With no subscribers, nothing is running to start or stop; the next addObserver
            // starts updates if the tracker is enabled at that point.
            if (observers.isNotEmpty()) {
                if (value) { // ON
                    updateViewable()
                } else { // OFF
                    cancelUpdate()
                }
            }
        }

    fun observeViewableRatio(onNext: (Float) -> Unit): Disposable {
        return ViewableDisposable(this, onNext).also(::addObserver)
    }

    // 등록된 observers 가 없는 경우 + ON 상태에서 observer 추가될 경우 : 업데이트 시작
    private fun addObserver(observer: ViewableDisposable) {
        if (enabled && observers.isEmpty()) {
            viewableRatio = -1F
            // The update is posted rather than run inline, and the state is checked again when it
            // runs, because the tracker may be disabled or the subscriber disposed in between.
            handler.post {
                if (enabled && observers.isNotEmpty()) {
                    updateViewable()
                }
            }
        }
        observers.add(observer)
    }

    // 등록된 observers 가 없는 경우, 혹은 OFF 상태에서 observer 삭제될 경우 : 업데이트 종료
    private fun removeObserver(observer: ViewableDisposable) {
        if (observers.isEmpty()) {
            return
        }
        observers.remove(observer)
        // cancelUpdate sends 0 to the remaining subscribers, not to the one just removed, and it
        // also cancels a first update that is still pending.
        if (!enabled || observers.isEmpty()) {
            cancelUpdate()
        }
    }

    private fun updateViewable() {

        // ON : 노출률 통보
        val latestViewableRatio = getViewableRatio()

        if (viewableRatio != latestViewableRatio) {
            viewableRatio = latestViewableRatio
            if (viewableRatio > 0F) {
                // For example, a ratio of 0.4567 is logged as 45.67%.
                AdLog.verbose(
                    "$name is exposed: ratio = ${
                        String.format(
                            "%.2f%%",
                            viewableRatio * 100
                        )
                    }"
                )
            } else {
                AdLog.verbose("$name is not exposed")
            }
        }

        // Every subscriber receives the ratio on each tick, even when it has not changed.
        observers.forEach {
            it.onNext(latestViewableRatio)
        }

        // ON 상태이고 observer 가 있으면 checkInterval 마다 반복 갱신
        if (enabled && observers.isNotEmpty()) {
            handler.postDelayed({
                updateViewable()
            }, checkInterval)
        }
    }

    // 모든 observers 에 0 을 전달하고 예약된 갱신 취소
    private fun cancelUpdate() {
        observers.forEach {
            it.onNext(0f)
        }
        handler.removeCallbacksAndMessages(null)
    }

    // 노출률 조회
    private fun getViewableRatio(): Float {

        // 화면이 꺼져 있고 잠겨 있으면 노출되지 않음
        if (!DeviceUtils.isScreenOn(targetView.context) && DeviceUtils.isLocked(targetView.context)) {
            return 0f
        }

        // 윈도우 포커스가 없으면 노출되지 않음
        if (!targetView.hasWindowFocus()) {
            return 0f
        }

        return ViewableInspector.getViewableRatio(targetView, overlayMaxAlpha)
    }

    private class ViewableDisposable(
        private val parent: ViewableTracker,
        private val downStream: (Float) -> Unit
    ) : Disposable {

        override var isDisposed: Boolean = false
            private set

        override fun dispose() {
            // dispose can be called more than once with no further effect, and after it onNext
            // drops every value, so a disposed subscriber never reaches downStream.
            if (isDisposed) {
                return
            }
            isDisposed = true
            parent.removeObserver(this)
        }

        fun onNext(viewableRatio: Float) {
            if (isDisposed) {
                return
            }
            downStream(viewableRatio)
        }
    }
}
