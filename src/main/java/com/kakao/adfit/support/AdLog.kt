/*
 * Routes log messages at the five Android priorities to two outputs: a sink that turns each
 * message into a MatrixLog and hands it to Reporter, and a writer that prints to logcat. Every
 * public level method funnels into one of the two log overloads, which call the sink first and
 * then the writer, with a fixed tag. The writer starts as LogcatWriter, which prints only INFO,
 * WARN and ERROR. On its first call, initialize swaps in CallerLogWriter when the QA package check
 * passes; that writer prints every level, prefixed with the caller's file and line. Later calls to
 * initialize do nothing.
 */
package com.kakao.adfit.support

import android.content.Context
import android.util.Log
import com.kakao.adfit.common.matrix.MatrixLevel
import com.kakao.adfit.matrix.MatrixLog
import com.kakao.adfit.report.Reporter

internal object AdLog {

    private interface LogSink {
        fun print(priority: Int, tag: String, message: String?)
        fun print(priority: Int, tag: String, message: String?, throwable: Throwable?)
    }

    private class MatrixLogSink : LogSink {
        override fun print(priority: Int, tag: String, message: String?) {
            MatrixLog.create(
                message,
                level = priority.toMatrixLevel()
            ).let(Reporter::report)
        }

        override fun print(priority: Int, tag: String, message: String?, throwable: Throwable?) {
            // The throwable is appended through its string form, so a null throwable adds the text
            // "null" on the second line.
            MatrixLog.create(
                "$message\n$throwable",
                level = priority.toMatrixLevel()
            ).let(Reporter::report)
        }

        /**
         * Priorities outside VERBOSE to ERROR map to null, and the log is still created and
         * reported with that null level.
         */
        private fun Int.toMatrixLevel(): MatrixLevel? {
            return when (this) {
                Log.VERBOSE -> MatrixLevel.LOG
                Log.DEBUG -> MatrixLevel.DEBUG
                Log.INFO -> MatrixLevel.INFO
                Log.WARN -> MatrixLevel.WARNING
                Log.ERROR -> MatrixLevel.ERROR
                else -> null
            }
        }
    }

    private interface LogWriter {
        fun write(priority: Int, tag: String, message: String)
        fun write(priority: Int, tag: String, message: String, throwable: Throwable?)
    }

    private class LogcatWriter : LogWriter {
        override fun write(priority: Int, tag: String, message: String) {
            // VERBOSE and DEBUG match no branch and print nothing, so with this writer only the
            // sink receives them.
            when (priority) {
                Log.INFO -> Log.i(tag, message)
                Log.WARN -> Log.w(tag, message)
                Log.ERROR -> Log.e(tag, message)
            }
        }

        override fun write(priority: Int, tag: String, message: String, throwable: Throwable?) {
            when (priority) {
                Log.INFO -> Log.i(tag, message, throwable)
                Log.WARN -> Log.w(tag, message, throwable)
                Log.ERROR -> Log.e(tag, message, throwable)
            }
        }
    }

    private class CallerLogWriter : LogWriter {
        override fun write(priority: Int, tag: String, message: String) {
            // Frame 0 is this method, 1 is AdLog.log and 2 is the public level method such as
            // info, so index 3 is the code that called AdLog; adding or removing a wrapper layer
            // shifts this index.
            val caller = Throwable().stackTrace[3]
            val debugLog = "(${caller.fileName}:${caller.lineNumber}) $message"
            when (priority) {
                Log.VERBOSE -> Log.v(tag, debugLog)
                Log.DEBUG -> Log.d(tag, debugLog)
                Log.INFO -> Log.i(tag, debugLog)
                Log.WARN -> Log.w(tag, debugLog)
                Log.ERROR -> Log.e(tag, debugLog)
            }
        }

        override fun write(priority: Int, tag: String, message: String, throwable: Throwable?) {
            val caller = Throwable().stackTrace[3]
            val debugLog = "(${caller.fileName}:${caller.lineNumber}) $message"
            when (priority) {
                Log.VERBOSE -> Log.v(tag, debugLog, throwable)
                Log.DEBUG -> Log.d(tag, debugLog, throwable)
                Log.INFO -> Log.i(tag, debugLog, throwable)
                Log.WARN -> Log.w(tag, debugLog, throwable)
                Log.ERROR -> Log.e(tag, debugLog, throwable)
            }
        }
    }

    /**
     * The sink never changes; only the writer is replaced, and only by initialize.
     */
    private val sink: LogSink = MatrixLogSink()
    private var writer: LogWriter = LogcatWriter()
    private var initialized = false

    fun initialize(context: Context) {
        if (initialized) {
            return
        }
        if (context.isQaLibraryInstalled()) {
            // The check keeps an existing CallerLogWriter instance instead of replacing it with a
            // new one.
            if (writer !is CallerLogWriter) {
                writer = CallerLogWriter()
            }
        }
        initialized = true
    }

    @JvmStatic
    fun info(message: String) {
        log(Log.INFO, message)
    }

    @JvmStatic
    fun warning(message: String) {
        log(Log.WARN, message)
    }

    @JvmStatic
    fun error(message: String) {
        log(Log.ERROR, message)
    }

    @JvmStatic
    fun debug(message: String) {
        log(Log.DEBUG, message)
    }

    @JvmStatic
    fun verbose(message: String) {
        log(Log.VERBOSE, message)
    }

    @JvmStatic
    fun error(message: String, throwable: Throwable?) {
        log(Log.ERROR, message, throwable)
    }

    @JvmStatic
    fun warning(message: String, throwable: Throwable?) {
        log(Log.WARN, message, throwable)
    }

    @JvmStatic
    fun debug(message: String, throwable: Throwable?) {
        log(Log.DEBUG, message, throwable)
    }

    private fun log(priority: Int, message: String) {
        sink.print(priority, "AdFit3.12.4", message)
        writer.write(priority, "AdFit3.12.4", message)
    }

    private fun log(priority: Int, message: String, throwable: Throwable?) {
        sink.print(priority, "AdFit3.12.4", message, throwable)
        writer.write(priority, "AdFit3.12.4", message, throwable)
    }

    private fun Context.isQaLibraryInstalled(): Boolean {
        // Compares the signature hash that AppChecks returns for the QA package with a fixed
        // value; the writer switches only on an exact match.
        return AppChecks.signatureHash(this, QA_PACKAGE_NAME) == -325445849
    }

    private const val QA_PACKAGE_NAME = "com.kakao.adfit.libraryqa"
}
