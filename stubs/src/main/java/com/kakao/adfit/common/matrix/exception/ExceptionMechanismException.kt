// Stand-in for the AdFit SDK (Kakao), which can't be had here: only the members this project calls.
package com.kakao.adfit.common.matrix.exception

import com.kakao.adfit.protocol.Mechanism

/** Wraps a throwable with how it was caught and on which thread. */
class ExceptionMechanismException(
    val mechanism: Mechanism,
    val throwable: Throwable?,
    val thread: Thread?,
) : RuntimeException(throwable)
