// Stand-in for Google Mobile Ads (play-services-ads), which can't be had here: only the members this project calls.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The show that the full-screen formats share (interstitial, rewarded, rewarded interstitial, app
 * open): an ad shows once, over the given Activity. The show is reported on the main looper as a
 * user who watches the ad to its end and closes it: shown, impression, the reward where the format
 * has one, then dismissed. A second show, or one without an Activity, fails to show.
 */
public abstract class FullScreenAd {
    public static final int ERROR_CODE_AD_REUSED = 1;
    public static final int ERROR_CODE_NOT_READY = 2;

    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    /** Posts the request's outcome for the unit to the main looper: the ad loaded, or the load error. */
    protected static <AdT extends FullScreenAd> void post(AdRequest adRequest, String adUnitId, AdLoadCallback<AdT> callback, AdT ad) {
        LoadAdError error = adRequest.errorFor(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    /** Shows the ad; reward runs between the impression and the dismissal (null: no reward). */
    protected void show(Activity activity, Runnable reward) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (shown || activity == null) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(shown
                            ? new AdError(ERROR_CODE_AD_REUSED, "The ad has already been shown.", MobileAds.ERROR_DOMAIN)
                            : new AdError(ERROR_CODE_NOT_READY, "No Activity to show the ad in.", MobileAds.ERROR_DOMAIN));
                }
                return;
            }
            shown = true;
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (reward != null) {
                reward.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
