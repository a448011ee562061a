package com.prilatec.sdk.offerwall;

/**
 * Results of currency balance queries and spending made through the ad network.
 */
public interface OfferwallCurrencyListener {
    /**
     * 광고 콜백 함수.
     */
    void onGetCurrencyBalanceFail(String msg);

    /**
     * 광고 콜백 함수.
     */
    void onGetCurrencyBalanceSuccess(String currency, int balance);

    /**
     * 광고 콜백 함수.
     */
    void onSpendCurrencyFail(String msg);

    /**
     * 광고 콜백 함수.
     */
    void onSpendCurrencySuccess(String currencyId, int balance);

}
