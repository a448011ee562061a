/*
 * Builds ThreadInfo snapshots for a set of threads, marking the calling thread and any listed
 * thread ids as current. Stack frames are converted through InAppStackTraceFactory only when
 * captureStacks is set, which defaults to false.
 */
package com.kakao.adfit.diagnostics

import com.kakao.adfit.protocol.StackTrace
import com.kakao.adfit.protocol.ThreadInfo

internal class ThreadSnapshotCollector(
    private val factory: InAppStackTraceFactory,
    private val captureStacks: Boolean = false,
) {

    fun captureAll(markedThreadIds: List<Long>?): List<ThreadInfo>? {
        return captureThreads(Thread.getAllStackTraces(), markedThreadIds)
    }

    fun captureThreads(
        stacks: Map<Thread, Array<StackTraceElement>?>,
        markedThreadIds: List<Long>?,
    ): List<ThreadInfo>? {
        val currentThread = Thread.currentThread()
        // An empty map returns null without adding even the calling thread.
        if (stacks.isEmpty()) return null

        val threads = ArrayList<ThreadInfo>()
        // When the caller is absent from the map, it is added first, using its own stack trace.
        if (!stacks.containsKey(currentThread)) {
            threads.add(buildThreadInfo(true, currentThread.stackTrace, currentThread))
        }

        for ((thread, frames) in stacks) {
            // A null markedThreadIds list marks no extra threads.
            val current = thread == currentThread || markedThreadIds?.contains(thread.id) == true
            threads.add(buildThreadInfo(current, frames, thread))
        }

        return threads
    }

    private fun buildThreadInfo(
        isCurrent: Boolean,
        frames: Array<StackTraceElement>?,
        thread: Thread,
    ): ThreadInfo {
        return ThreadInfo().apply {
            name = thread.name
            priority = thread.priority
            id = thread.id
            isDaemon = thread.isDaemon
            state = thread.state.name
            current = isCurrent

            if (captureStacks) {
                val stackFrames = factory.convertFrames(frames)
                // Null or empty frame lists leave stackTrace unset rather than empty.
                if (!stackFrames.isNullOrEmpty()) {
                    stackTrace = StackTrace(stackFrames)
                }
            }
        }
    }
}
