/*
 * Callbacks for reward interstitial events: loaded, failed, shown, closed, skipped and completed.
 */
package com.prilatec.sdk.rewardinterstitial;

public interface RewardInterstitialListener {
    void onLoadAd();
    void onFailedAd();
    void onShowAd();
    void onCloseAd();
    void onSkipAd();
    void onCompleteAd();
}
