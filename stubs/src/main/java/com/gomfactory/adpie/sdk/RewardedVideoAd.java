// Stand-in for the Adpie SDK, which can't be had here: only the members this project calls.
package com.gomfactory.adpie.sdk;

import android.content.Context;

import com.gomfactory.adpie.sdk.videoads.FinishState;

/** A rewarded video of one slot: it loads, then plays once to its end (started, finished COMPLETED). */
public class RewardedVideoAd {
    /** The rewarded-video listener. */
    public interface RewardedVideoAdListener {
        void onRewardedVideoLoaded();

        void onRewardedVideoFailedToLoad(int errorCode);

        void onRewardedVideoClicked();

        void onRewardedVideoStarted();

        void onRewardedVideoFinished(FinishState finishState);
    }

    private final String slotId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        int error = AdPieSDK.errorFor(slotId);
        AdPieSDK.post(() -> {
            loaded = error == 0;
            if (loaded) {
                listener.onRewardedVideoLoaded();
            } else {
                listener.onRewardedVideoFailedToLoad(error);
            }
        });
    }

    public void show() {
        AdPieSDK.post(() -> {
            if (!loaded) {
                listener.onRewardedVideoFinished(FinishState.ERROR);
                return;
            }
            loaded = false;
            // Started and COMPLETED come in one post with no video played, while the real ad plays
            // its video first.
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoFinished(FinishState.COMPLETED);
        });
    }
}
