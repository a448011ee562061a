// Stand-in for the AdFit SDK (Kakao), which can't be had here: only the members this project calls.
package com.kakao.adfit.matrix

import com.kakao.adfit.common.matrix.MatrixLevel

/** A log line for the SDK's reporting service. */
class MatrixLog private constructor(val message: String?, val level: MatrixLevel?) {
    companion object {
        fun create(message: String?, level: MatrixLevel?): MatrixLog = MatrixLog(message, level)
    }
}
