package com.kakao.adfit.diagnostics

/**
 * 내부에서 시각 정보를 일관되게 제공하기 위한 인터페이스.
 */
internal fun interface TimeSource {
    /**
     * A fun interface, so a lambda can supply a fixed clock.
     */
    fun now(): Long
}
