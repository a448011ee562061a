/*
 * Holds one callback list per tracking event for a single ad. When built from TrackerEvents, it
 * subscribes sends of the rendered, viewable and hide URLs. A caller fires an event with
 * notifyObservers. The one-shot lists close after their first notification, so each of those URL
 * sets is sent at most once. clickCallbacks can fire repeatedly, and clickTrackers only exposes
 * the click URLs for callers to use. Closing a list drops its observers, and any later subscribe
 * returns an empty Disposable.
 */
package com.kakao.adfit.tracking

import android.content.Context
import com.kakao.adfit.support.Disposable
import java.util.concurrent.CopyOnWriteArrayList

internal class TrackingCallbacks(
    val clickTrackers: List<String>,
) {
    val renderedCallbacks = OneShotCallbackList()

    /* expose 트래킹 전용 내부 콜백 */
    private val exposeCallbacks = OneShotCallbackList()

    val viewableCallbacks = OneShotCallbackList()
    val hideCallbacks = OneShotCallbackList()
    val clickCallbacks = CallbackList()

    constructor(
        context: Context,
        ad: AdTrackingSource,
        config: TrackingConfig? = null
    ) : this(context, ad.tracker, config)

    constructor(
        context: Context,
        tracker: TrackerEvents,
        config: TrackingConfig?
    ) : this(tracker.clickUrls) {
        // Only the application context is captured by the callbacks; an event whose URL list is
        // empty gets no observer at all.
        val appContext = context.applicationContext
        val renderedUrls = tracker.renderedUrls
        if (renderedUrls.isNotEmpty()) {
            renderedCallbacks.subscribe {
                TrackingSender.getInstance(appContext)
                    .send(renderedUrls)
            }
        }
        val viewableUrls = tracker.viewableUrls
        if (viewableUrls.isNotEmpty()) {
            viewableCallbacks.subscribe {
                TrackingSender.getInstance(appContext)
                    .send(viewableUrls)
            }
        }
        val hideUrls = tracker.hideUrls
        if (hideUrls.isNotEmpty()) {
            hideCallbacks.subscribe {
                TrackingSender.getInstance(appContext)
                    .send(hideUrls)
            }
        }
    }

    internal open class CallbackList {
        /**
         * Null marks the list as closed; the copy-on-write list lets observers be added or removed
         * while notifyObservers is iterating over a snapshot.
         */
        private var observers: CopyOnWriteArrayList<() -> Unit>? = CopyOnWriteArrayList()

        private fun addObserver(observer: () -> Unit): Boolean {
            return if (isClosed()) {
                false
            } else {
                observers!!.add(observer)
                true
            }
        }

        private fun removeObserver(observer: () -> Unit): Boolean {
            return if (isClosed()) {
                false
            } else {
                observers!!.remove(observer)
                true
            }
        }

        fun isClosed(): Boolean = observers == null

        fun close() {
            observers = null
        }

        /**
         * Calls the observers in subscription order and does nothing once the list is closed.
         */
        open fun notifyObservers() {
            if (isClosed()) {
                return
            }
            for (observer in observers!!) {
                observer.invoke()
            }
        }

        fun subscribe(observer: () -> Unit): Disposable {
            return if (addObserver(observer)) {
                SubscriptionDisposable(this, observer)
            } else {
                Disposable.empty()
            }
        }

        private class SubscriptionDisposable(
            owner: CallbackList,
            private val observer: () -> Unit,
        ) : Disposable {
            private var owner: CallbackList? = owner

            override var isDisposed: Boolean = false
                private set

            /**
             * Removes the observer only on the first call, then drops the owner reference, so
             * repeated calls do nothing.
             */
            override fun dispose() {
                if (isDisposed) {
                    return
                }
                isDisposed = true
                owner?.removeObserver(observer)
                owner = null
            }
        }
    }

    /**
     * Closes right after the first notification, so a second notifyObservers invokes nothing.
     */
    class OneShotCallbackList : CallbackList() {
        override fun notifyObservers() {
            super.notifyObservers()
            close()
        }
    }
}
