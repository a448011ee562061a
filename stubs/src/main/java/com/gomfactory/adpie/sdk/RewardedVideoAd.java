// Stand-in for the Adpie SDK, which can't be had here: only the members this project calls.
package com.gomfactory.adpie.sdk;

import android.content.Context;

import com.gomfactory.adpie.sdk.videoads.FinishState;

/** A rewarded video of one slot: u() loads, z() plays it once to its end (started, finished COMPLETED). */
public class RewardedVideoAd {
    /** The rewarded-video listener (minified name as the project calls it). */
    public interface c_2 {
        void onRewardedVideoLoaded();

        void onRewardedVideoFailedToLoad(int errorCode);

        void onRewardedVideoClicked();

        void onRewardedVideoStarted();

        void onRewardedVideoFinished(FinishState finishState);
    }

    private final String slotId;
    private c_2 listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void y(c_2 listener) {
        this.listener = listener;
    }

    public void u() {
        int error = b_2.errorFor(slotId);
        b_2.post(() -> {
            loaded = error == 0;
            if (loaded) {
                listener.onRewardedVideoLoaded();
            } else {
                listener.onRewardedVideoFailedToLoad(error);
            }
        });
    }

    public void z() {
        b_2.post(() -> {
            if (!loaded) {
                listener.onRewardedVideoFinished(FinishState.ERROR);
                return;
            }
            loaded = false;
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoFinished(FinishState.COMPLETED);
        });
    }
}
