/*
 * Supplies the current time by delegating to ServiceLocator's instance.
 */
package com.kakao.adfit.diagnostics

import com.kakao.adfit.support.ServiceLocator

internal class DefaultTimeSource : TimeSource {
    override fun now(): Long {
        return ServiceLocator.instance.now()
    }
}
