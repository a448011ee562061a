// Stand-in for the Pangle SDK (TT open ad SDK), which can't be had here: only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * A rewarded video that shows once, watched to its end and closed: shown, complete, the reward of
 * its code id (read as the Google stand-in reads a unit id), closed. A second show, or one without
 * an Activity, is a video error.
 */
public class TTRewardVideoAd {
    private final String codeId;
    private RewardAdInteractionListener listener;
    private boolean shown;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onSkippedVideo();
    }

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * No Activity is opened in this stub, unlike Pangle: the callbacks fire at once on the main
     * looper.
     */
    public void showRewardVideoAd(Activity activity) {
        TTAdSdk.post(() -> {
            if (listener == null) {
                return;
            }
            if (shown || activity == null) {
                listener.onVideoError();
                return;
            }
            shown = true;
            RewardItem reward = RewardItem.ofUnit(codeId);
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, reward.getAmount(), reward.getType(), 0, "");
            listener.onAdClose();
        });
    }
}
