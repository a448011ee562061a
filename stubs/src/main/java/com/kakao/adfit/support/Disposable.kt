// Stand-in for the AdFit SDK (Kakao), which can't be had here: only the members this project calls.
package com.kakao.adfit.support

/** A subscription that can be ended. */
interface Disposable {
    val isDisposed: Boolean

    fun dispose()

    companion object {
        /** A subscription that never started, so it is already ended. */
        fun empty(): Disposable = object : Disposable {
            override val isDisposed = true

            override fun dispose() {}
        }
    }
}
