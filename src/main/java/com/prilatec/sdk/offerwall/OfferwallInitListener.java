package com.prilatec.sdk.offerwall;

/**
 * Reports whether the offerwall network SDK finished initialising.
 */
public interface OfferwallInitListener {
    /**
     * 초기화 콜백 함수.
     */
    void onInitFail(String msg);

    /**
     * 초기화 콜백 함수.
     */
    void onInitSuccess();
}
