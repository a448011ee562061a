// Stand-in for the AdFit SDK (Kakao), which can't be had here: only the members this project calls.
package com.kakao.adfit.common.matrix

enum class MatrixLevel { LOG, DEBUG, INFO, WARNING, ERROR }
