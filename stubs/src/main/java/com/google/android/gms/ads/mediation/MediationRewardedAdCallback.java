// Stand-in for Google Mobile Ads (play-services-ads), which can't be had here: only the members this project calls.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;

/** The ads SDK's side of a loaded rewarded ad's show. */
public interface MediationRewardedAdCallback {
    void onAdOpened();

    void onVideoStart();

    void reportAdImpression();

    void reportAdClicked();

    void onUserEarnedReward(RewardItem rewardItem);

    void onVideoComplete();

    void onAdClosed();

    void onAdFailedToShow(AdError adError);
}
