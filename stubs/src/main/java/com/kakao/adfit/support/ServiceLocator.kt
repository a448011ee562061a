// Stand-in for the AdFit SDK (Kakao), which can't be had here: only the members this project calls.
package com.kakao.adfit.support

/** The SDK's shared services: here only the clock. */
class ServiceLocator {
    fun now(): Long = System.currentTimeMillis()

    companion object {
        val instance = ServiceLocator()
    }
}
