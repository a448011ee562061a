/*
 * Declares eight callbacks for the reward ad events load, fail, show, click, open, close, complete
 * and skip, each receiving one String code.
 */
package com.prilatec.sdk.reward;

/**
 * Listener for reward ad events.
 */
public interface RewardListener{
    void onLoadAd(String nSuccessCode);
    void onFailedAd(String nSuccessCode);
    void onShowAd(String nSuccessCode);
    void onClickAd(String nSuccessCode);
    void onOpenAd(String nSuccessCode);
    void onCloseAd(String nSuccessCode);
    void onCompleteAd(String nSuccessCode);
    void onSkippedAd(String nSuccessCode);


}
