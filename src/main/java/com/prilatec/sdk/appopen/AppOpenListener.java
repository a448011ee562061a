package com.prilatec.sdk.appopen;

/**
 * Callbacks for app open ad load, failure, expiry, show and close.
 */
public interface AppOpenListener {
    /**
     * 광고 로드되었을 떄 호출
     */
    void onLoadAd();
    /**
     * 광고 로드 시 에러 발생시
     */
    void onFailedAd();
    void onExpired();
    void onShowAd();
    void onCloseAd();
}
