/*
 * Empty configuration type with no state, accepted by TrackingCallbacks.
 */
package com.kakao.adfit.tracking

internal class TrackingConfig()
