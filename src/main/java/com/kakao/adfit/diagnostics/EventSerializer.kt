/*
 * Writes an Event to a Writer and reads one back from a Reader, possibly as null.
 */
package com.kakao.adfit.diagnostics

import com.kakao.adfit.event.Event
import java.io.IOException
import java.io.Reader
import java.io.Writer

/**
 * 내부에서 사용하는 Event 직렬화 전략.
 */
internal interface EventSerializer {
    fun write(event: Event, writer: Writer)

    @Throws(IOException::class)
    fun read(reader: Reader): Event?
}
