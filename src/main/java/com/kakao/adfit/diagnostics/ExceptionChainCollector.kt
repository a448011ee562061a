/*
 * Turns a throwable and its cause chain into ThrowableInfo entries, unwrapping
 * ExceptionMechanismException wrappers to attach their mechanism and thread. collectChain walks
 * the chain, buildThrowableInfo converts each link, and InAppStackTraceFactory converts the
 * frames.
 */
package com.kakao.adfit.diagnostics

import com.kakao.adfit.common.matrix.exception.ExceptionMechanismException
import com.kakao.adfit.protocol.Mechanism
import com.kakao.adfit.protocol.StackTrace
import com.kakao.adfit.protocol.ThrowableInfo
import java.util.ArrayDeque
import java.util.Deque

/**
 * 예외 cause 체인을 순회하면서 Adfit 전용 [ExceptionMechanismException] 정보를 수집한다.
 */
internal class ExceptionChainCollector(private val factory: InAppStackTraceFactory) {

    /**
     * Returns a copy of collectChain's deque as a list, innermost cause first.
     */
    fun describe(throwable: Throwable): List<ThrowableInfo> {
        return ArrayList(collectChain(throwable))
    }

    fun collectChain(throwable: Throwable): Deque<ThrowableInfo> {
        val result = ArrayDeque<ThrowableInfo>()
        val visited = HashSet<Throwable>()
        var current: Throwable? = throwable
        // visited stops the walk on a cause cycle, since add returns false for a throwable already
        // seen.
        while (current != null && visited.add(current)) {
            var mechanism: Mechanism? = null
            var thread: Thread? = Thread.currentThread()
            if (current is ExceptionMechanismException) {
                val exception: ExceptionMechanismException = current
                mechanism = exception.mechanism
                // The wrapper itself is reported only when it wraps no throwable, and the next
                // cause is read from whichever throwable is used here.
                current = exception.throwable ?: current
                thread = exception.thread
            }
            // addFirst puts the deepest cause at the head, so for A caused by B the result is [B,
            // A].
            result.addFirst(buildThrowableInfo(current, mechanism, thread))
            current = current.cause
        }
        return result
    }

    private fun buildThrowableInfo(current: Throwable, mechanism: Mechanism?, thread: Thread?): ThrowableInfo {
        val pkg = current.javaClass.`package`
        var className = current.javaClass.name
        if (pkg != null) {
            // Strips the package prefix, so java.lang.IllegalStateException gives type
            // IllegalStateException with module java.lang.
            className = className.replace(pkg.name + ".", "")
        }
        return ThrowableInfo().also { info ->
            info.type = className
            info.module = pkg?.name
            info.value = current.message
            info.stackTrace = StackTrace(factory.convertFrames(current.stackTrace))
            if (thread != null) {
                info.threadId = thread.id
            }
            info.mechanism = mechanism
        }
    }

}
