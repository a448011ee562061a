/*
 * Converts stack trace elements to StackFrame objects and flags each frame as in-app by substring
 * matching its class name against include and exclude lists.
 */
package com.kakao.adfit.diagnostics

import com.kakao.adfit.protocol.StackFrame

/**
 * 스택트레이스를 파싱해서 객체로 변환하고, 각 프레임이 앱 내부 코드인지 분류한다.
 */
internal class InAppStackTraceFactory(
    private val inAppExcludes: List<String>,
    private val inAppIncludes: List<String>,
) {

    /**
     * Null or all-null input yields null rather than an empty list; otherwise frames come back
     * reversed, outermost call first.
     */
    fun convertFrames(elements: Array<out StackTraceElement?>?): List<StackFrame>? {
        val frames = ArrayList<StackFrame>()
        if (elements != null) {
            for (element in elements) {
                if (element != null) {
                    val filename = element.className
                    val function = element.methodName
                    val vars = element.fileName
                    // Non-positive line numbers, used for unknown or native frames, become null.
                    val lineno = if (element.lineNumber > 0) element.lineNumber else null
                    val inApp = isInApp(element.className)
                    val nativeFrame = element.isNativeMethod
                    frames.add(StackFrame(filename, function, vars, lineno, inApp, nativeFrame))
                }
            }
        }
        if (frames.isEmpty()) return null
        frames.reverse()
        return frames
    }

    fun isInApp(filename: String?): Boolean {
        // A null or empty name counts as in-app; includes are checked before excludes, so a name
        // matching both counts as in-app.
        if (filename.isNullOrEmpty()) return true

        for (value in inAppIncludes) {
            if (filename.contains(value)) {
                return true;
            }
        }

        for (value in inAppExcludes) {
            if (filename.contains(value)) {
                return false;
            }
        }

        return false
    }

}
