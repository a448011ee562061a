/*
 * Callbacks for the rewarded ad lifecycle; loadAd fires onLoadAd and show fires onShowAd.
 */
package com.prilatec.adapter.fnc.reward.atom;

public interface RewardAdopListener {

    void onLoadAd();

    void onClickAd();

    void onFailedAd();

    void onCompleteAd();

    void onOpenAd();

    void onShowAd();

    void onCloseAd();

    void onSkippedAd();

}
