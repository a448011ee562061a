package com.prilatec.sdk.offerwall;

/**
 * Load and display events for the offerwall ad; any of them may be left unset.
 */
public interface OfferwallAdListener {
    /**
     * 광고 콜백 함수.
     */
    void onCloseAd();

    /**
     * 광고 콜백 함수.
     */
    void onFailedAd();

    /**
     * 광고 콜백 함수.
     */
    void onLoadAd();

    /**
     * 광고 콜백 함수.
     */
    void onShowAd();
}
