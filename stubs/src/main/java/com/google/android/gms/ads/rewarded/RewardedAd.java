// Stand-in for Google Mobile Ads (play-services-ads), which can't be had here: only the members this project calls.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** A rewarded ad of one unit: its show grants the unit's reward (RewardItem.ofUnit). */
public class RewardedAd extends FullScreenAd {
    private final String adUnitId;
    private ServerSideVerificationOptions serverSideVerificationOptions;

    protected RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        post(adRequest, adUnitId, callback, new RewardedAd(adUnitId));
    }

    /**
     * Stored and never read here; the real ad passes the user id to the server-side verification
     * callback.
     */
    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        serverSideVerificationOptions = options;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        RewardItem reward = RewardItem.ofUnit(adUnitId);
        show(activity, () -> listener.onUserEarnedReward(reward));
    }
}
