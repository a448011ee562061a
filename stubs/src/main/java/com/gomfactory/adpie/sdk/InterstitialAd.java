// Stand-in for the Adpie SDK, which can't be had here: only the members this project calls.
package com.gomfactory.adpie.sdk;

import android.content.Context;

/** An interstitial of one slot: it loads, then shows once, as a user who closes it: shown, then dismissed. */
public class InterstitialAd {
    /** The interstitial listener. */
    public interface InterstitialAdListener {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdShown();

        void onAdClicked();

        void onAdDismissed();
    }

    private final String slotId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        int error = AdPieSDK.errorFor(slotId);
        AdPieSDK.post(() -> {
            loaded = error == 0;
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(error);
            }
        });
    }

    public void show() {
        AdPieSDK.post(() -> {
            if (!loaded) {
                return;
            }
            loaded = false;
            // Shown and dismissed come in one post with no screen opened; the real interstitial
            // stays up until the user closes it.
            listener.onAdShown();
            listener.onAdDismissed();
        });
    }
}
