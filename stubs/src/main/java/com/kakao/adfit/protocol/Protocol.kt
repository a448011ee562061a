// Stand-in for the AdFit SDK (Kakao), which can't be had here: only the members this project calls.
package com.kakao.adfit.protocol

/** How an exception was caught (e.g. by an uncaught-exception handler). */
class Mechanism(val type: String)

/** Stack frames, outermost call first. */
class StackTrace(val frames: List<StackFrame>?)

class StackFrame(
    val filename: String?,
    val function: String?,
    val vars: String?,
    val lineno: Int?,
    val inApp: Boolean,
    val isNative: Boolean,
)

/** One throwable of a report. */
class ThrowableInfo {
    var type: String? = null
    var module: String? = null
    var value: String? = null
    var stackTrace: StackTrace? = null
    var threadId: Long? = null
    var mechanism: Mechanism? = null
}

/** One thread of a report. */
class ThreadInfo {
    var name: String? = null
    var priority: Int? = null
    var id: Long? = null
    var isDaemon: Boolean? = null
    var state: String? = null
    var current: Boolean? = null
    var stackTrace: StackTrace? = null
}
