/*
 * Checks the diagnostics helpers that turn events, exception chains, stack frames and threads into
 * report objects. One shared InAppStackTraceFactory excludes java. frames and includes the adfit
 * package, so the in-app flags in the collectors' output come from it. JsonEventSerializer is
 * tested on its own: it writes one line and reads back only the first.
 */
package com.kakao.adfit.diagnostics

import com.kakao.adfit.common.matrix.exception.ExceptionMechanismException
import com.kakao.adfit.event.Event
import com.kakao.adfit.protocol.Mechanism
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import java.io.IOException
import java.io.StringReader
import java.io.StringWriter

class DiagnosticsJobsTest {
    private val factory = InAppStackTraceFactory(inAppExcludes = listOf("java."), inAppIncludes = listOf("com.kakao.adfit"))

    @Test
    fun jsonEventSerializerWritesAnEventAsOneLineAndReadsItBack() {
        val serializer = JsonEventSerializer()
        val event = Event("e-1", DefaultTimeSource().now(), "line one\nline two")
        val out = StringWriter()
        serializer.write(event, out)
        // The newline in the message must be escaped, so the whole event fits on one line and can
        // be read back line by line.
        assertFalse(out.toString().contains("\n"))
        // only the first line is read
        val back = serializer.read(StringReader("$out\n{\"event_id\":\"e-2\"}"))!!
        assertEquals(listOf("e-1", event.timestamp, "line one\nline two"), listOf(back.eventId, back.timestamp, back.message))
        // A truncated object, a blank first line and an empty input each give null rather than an
        // exception.
        assertNull(serializer.read(StringReader("{\"event_id\":")))
        assertNull(serializer.read(StringReader(" \n{\"event_id\":\"e-3\"}")))
        assertNull(serializer.read(StringReader("")))
    }

    @Test
    fun exceptionChainCollectorListsTheDeepestCauseFirstWithTheWrappersMechanism() {
        val worker = Thread("worker")
        val mechanism = Mechanism("UncaughtExceptionHandler")
        // The wrapper carries the mechanism and the thread; the collector reports its cause, the
        // IllegalStateException, with them.
        val caught = ExceptionMechanismException(mechanism, IllegalStateException("save failed", IOException("disk full")), worker)
        val chain = ExceptionChainCollector(factory).describe(caught)
        // The deepest cause comes first; type is the simple class name and module is its package.
        assertEquals(
            listOf("IOException java.io disk full", "IllegalStateException java.lang save failed"),
            chain.map { "${it.type} ${it.module} ${it.value}" },
        )
        assertSame(mechanism, chain[1].mechanism)
        assertEquals(worker.id, chain[1].threadId)
        assertNull(chain[0].mechanism)
        assertEquals(Thread.currentThread().id, chain[0].threadId)
        // the frames end with the test method, the one frame of this package
        val frames = chain[0].stackTrace!!.frames!!
        val test = "exceptionChainCollectorListsTheDeepestCauseFirstWithTheWrappersMechanism"
        assertEquals(test, frames.last().function)
        // Only the test method's own frame falls under the included package, so the JUnit and
        // java. frames are not in-app.
        assertEquals(listOf(test), frames.filter { it.inApp }.map { it.function })

        val a = RuntimeException("a")
        // This makes a cycle: b's cause is a, and a's cause is b. Each throwable is listed once,
        // so the collector stops instead of looping.
        a.initCause(RuntimeException("b", a))
        assertEquals(listOf("b", "a"), ExceptionChainCollector(factory).describe(a).map { it.value })
    }

    @Test
    fun inAppStackTraceFactoryReversesTheFramesAndChecksIncludesFirst() {
        val frames = factory.convertFrames(
            arrayOf(
                StackTraceElement("com.kakao.adfit.ads.BannerAd", "load", "BannerAd.kt", 42),
                null,
                StackTraceElement("java.lang.Thread", "run", "Thread.java", -2),
                StackTraceElement("com.kakao.adfit.java.Helper", "help", null, 0),
            )
        )!!
        // The frames come out reversed and the null is skipped. Includes are checked before
        // excludes, so the Helper in the nested java package stays in-app. Line -2 marks a native
        // method; both -2 and 0 give a null line number.
        assertEquals(
            listOf("help null true false", "run null false true", "load 42 true false"),
            frames.map { "${it.function} ${it.lineno} ${it.inApp} ${it.isNative}" },
        )
        assertNull(factory.convertFrames(arrayOf(null)))
    }

    @Test
    fun threadSnapshotCollectorMarksTheCallingAndTheMarkedThreads() {
        val other = Thread("other")
        val marked = Thread("marked")
        val stacks = linkedMapOf<Thread, Array<StackTraceElement>?>(
            other to arrayOf(StackTraceElement("com.kakao.adfit.Loader", "run", "Loader.kt", 7)),
            marked to emptyArray(),
        )
        val threads = ThreadSnapshotCollector(factory, captureStacks = true).captureThreads(stacks, listOf(marked.id))!!
        // The calling thread is listed first even though it is not in the map, and the marked
        // thread's id also flags it as current.
        assertEquals(
            listOf("${Thread.currentThread().name} true", "other false", "marked true"),
            threads.map { "${it.name} ${it.current}" },
        )
        assertEquals("NEW", threads[1].state)
        assertEquals(1, threads[1].stackTrace!!.frames!!.size)
        assertNull(threads[2].stackTrace)
        // An empty map with no marked ids gives null, not an empty list.
        assertNull(ThreadSnapshotCollector(factory).captureThreads(emptyMap(), null))
        // all threads, the calling one among them, without stacks unless asked for
        val all = ThreadSnapshotCollector(factory).captureAll(null)!!
        assertEquals(listOf(true), all.filter { it.id == Thread.currentThread().id }.map { it.current })
        assertEquals(emptyList<Any>(), all.mapNotNull { it.stackTrace })
    }
}
