/*
 * Checks that IronSourcePreconditions.checkNotNull answers true for a non-null value, and for null
 * answers false and logs the message once at error level instead of throwing.
 */
package com.ironsource.mediationsdk.utilities

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class IronSourcePreconditionsTest {
    @Test
    fun checkNotNullLogsTheMessageInsteadOfThrowing() {
        assertTrue(IronSourcePreconditions.checkNotNull("listener", "listener is null"))
        assertFalse(IronSourcePreconditions.checkNotNull(null, "listener is null"))
        assertEquals(listOf(Log.ERROR), ShadowLog.getLogs().filter { it.msg == "listener is null" }.map { it.type })
    }
}
