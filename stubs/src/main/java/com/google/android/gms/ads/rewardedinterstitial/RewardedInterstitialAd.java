// Stand-in for Google Mobile Ads (play-services-ads), which can't be had here: only the members this project calls.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/** A rewarded interstitial of one unit: its show grants the unit's reward (RewardItem.ofUnit). */
public class RewardedInterstitialAd extends FullScreenAd {
    private final String adUnitId;

    protected RewardedInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedInterstitialAdLoadCallback callback) {
        post(adRequest, adUnitId, callback, new RewardedInterstitialAd(adUnitId));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        RewardItem reward = RewardItem.ofUnit(adUnitId);
        show(activity, () -> listener.onUserEarnedReward(reward));
    }
}
