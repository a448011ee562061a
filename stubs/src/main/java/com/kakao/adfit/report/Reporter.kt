// Stand-in for the AdFit SDK (Kakao), which can't be had here: only the members this project calls.
package com.kakao.adfit.report

import com.kakao.adfit.matrix.MatrixLog
import java.util.concurrent.CopyOnWriteArrayList

/** The SDK's reporting service: keeps what it is given, in order, since no service is reachable here. */
object Reporter {
    val reports = CopyOnWriteArrayList<Any>()

    fun report(log: MatrixLog) {
        reports.add(log)
    }

    fun report(throwable: Throwable) {
        reports.add(throwable)
    }
}
