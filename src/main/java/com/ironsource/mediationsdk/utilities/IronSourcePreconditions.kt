/*
 * Null check that logs the message as an API error and returns false instead of throwing.
 */
package com.ironsource.mediationsdk.utilities

import com.ironsource.mediationsdk.logger.IronLog

object IronSourcePreconditions {

    @JvmStatic
    fun checkNotNull(reference: Any?, errorMessage: String): Boolean {
        if (reference != null) {
            return true
        }

        IronLog.API.error(errorMessage)
        return false
    }
}
