package com.kakao.adfit.tracking

import android.content.Context
import android.os.Bundle
import com.kakao.adfit.ads.AdListener

internal interface AdViewContract {
    val context: Context

    // 광고 단위 ID
    val adUnitId: String

    // 광고 종류
    val adType: Int

    // 클릭 URL
    val clickUrl: String?

    // 광고 이벤트 리스너
    val adListener: AdListener?

    // 광고 요청 ID
    val adRequestId: String

    // Bundle(extras)에 추가할 옵션 값
    val extras: MutableMap<String, String>

    // 광고 요청 타임아웃
    val timeoutMillis: Long

    val visibilityCheck: () -> Boolean

    // 광고 요청 활성화
    val isEnabled: Boolean

    // Bundle(extras)에 추가할 옵션 값
    fun putExtra(key: String?, value: String?) {
        // A null key is ignored, and a null value removes the key instead of storing null.
        if (key == null) return
        if (value != null) {
            extras[key] = value
        } else {
            extras.remove(key)
        }
    }

    // 광고 로딩 성공 이벤트 전달
    fun notifyAdLoaded() {
        adListener?.onAdLoaded()
    }

    // 광고 로딩 실패 이벤트 전달
    fun notifyAdFailed(errorCode: Int) {
        adListener?.onAdFailed(errorCode)
    }

    // 광고 클릭 이벤트 전달
    fun notifyAdClicked() {
        adListener?.onAdClicked()
    }

    // Bundle(extras) 변환
    fun extrasToBundle(): Bundle? {
        // Returns null rather than an empty Bundle when there are no extras.
        if (extras.isEmpty()) {
            return null
        }
        val bundle = Bundle()
        for ((key, value) in extras) {
            bundle.putString(key, value)
        }
        return bundle
    }
}
