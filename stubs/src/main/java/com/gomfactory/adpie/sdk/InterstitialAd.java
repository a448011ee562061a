// Stand-in for the Adpie SDK, which can't be had here: only the members this project calls.
package com.gomfactory.adpie.sdk;

import android.content.Context;

/** An interstitial of one slot: v() loads, B() shows once, as a user who closes it: shown, then dismissed. */
public class InterstitialAd {
    /** The interstitial listener (minified name as the project calls it). */
    public interface d_2 {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdShown();

        void onAdClicked();

        void onAdDismissed();
    }

    private final String slotId;
    private d_2 listener;
    private boolean loaded;

    public InterstitialAd(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void A(d_2 listener) {
        this.listener = listener;
    }

    public void v() {
        int error = b_2.errorFor(slotId);
        b_2.post(() -> {
            loaded = error == 0;
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(error);
            }
        });
    }

    public void B() {
        b_2.post(() -> {
            if (!loaded) {
                return;
            }
            loaded = false;
            listener.onAdShown();
            listener.onAdDismissed();
        });
    }
}
