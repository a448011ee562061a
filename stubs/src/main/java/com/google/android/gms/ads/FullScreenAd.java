// Stand-in for Google Mobile Ads (play-services-ads), which can't be had here: only the members this project calls.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The show that the full-screen formats share (interstitial, rewarded, rewarded interstitial, app
 * open): an ad shows once, from the given Activity, in a screen of its own (AdActivity), as a user
 * who watches the ad to its end and closes it: shown and impression when the screen is created, the
 * reward where the format has one and dismissed when it finishes. A second show, or one without an
 * Activity, fails to show.
 */
public abstract class FullScreenAd {
    public static final int ERROR_CODE_AD_REUSED = 1;
    public static final int ERROR_CODE_NOT_READY = 2;

    /** The shows whose screen has been asked for and has not finished, by the number in its intent. */
    private static final Map<Integer, FullScreenAd> SHOWING = new HashMap<>();
    private static int shows;

    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;
    private Runnable reward;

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
            // Only reuse and a missing Activity fail here; the real SDK also fails to show when
            // the app is not in the foreground.
            if (shown || activity == null) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(shown
                            ? new AdError(ERROR_CODE_AD_REUSED, "The ad has already been shown.", MobileAds.ERROR_DOMAIN)
                            : new AdError(ERROR_CODE_NOT_READY, "No Activity to show the ad in.", MobileAds.ERROR_DOMAIN));
                }
                return;
            }
            shown = true;
            this.reward = reward;
            SHOWING.put(++shows, this);
            activity.startActivity(new Intent(activity, AdActivity.class).putExtra(AdActivity.SHOW, shows));
        });
    }

    /** The show of the screen's intent, taken off the ones showing; null if it is none. */
    static FullScreenAd showIn(Intent intent) {
        return SHOWING.remove(intent.getIntExtra(AdActivity.SHOW, 0));
    }

    /** The ad's screen is up. */
    void onScreenCreated() {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
            // No click is ever reported for a full-screen ad here, unlike the real SDK, which
            // calls onAdClicked when the user taps the ad.
            fullScreenContentCallback.onAdImpression();
        }
    }

    /** The ad's screen has finished: the ad was watched to its end. */
    void onScreenFinished() {
        if (reward != null) {
            reward.run();
        }
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }
}
