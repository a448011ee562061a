// Stand-in for the InMobi SDK, which can't be had here: only the members this project calls.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Collections;

/**
 * A full-screen ad of a placement. Once loaded it shows once, on the main looper, as a user who
 * watches to the end: will display, displayed, rewards unlocked (the placement's), dismissed.
 */
public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private AdMetaInfo info;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Loads the ad. */
    public void load() {
        InMobiAdRequestStatus.post(placementId, status -> {
            if (status != null) {
                listener.onAdLoadFailed(this, status);
                return;
            }
            info = new AdMetaInfo(placementId);
            listener.onAdFetchSuccessful(this, info);
            listener.onAdLoadSucceeded(this, info);
        });
    }

    /** Shows the loaded ad; one that isn't loaded, or is shown already, fails to display. */
    public void show() {
        AdMetaInfo shown = info;
        info = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shown == null) {
                listener.onAdDisplayFailed(this);
                return;
            }
            listener.onAdWillDisplay(this);
            listener.onAdDisplayed(this, shown);
            listener.onRewardsUnlocked(this, Collections.singletonMap("placement", placementId));
            listener.onAdDismissed(this);
        });
    }

    /** The creative id. */
    public String k() {
        return "creative-" + placementId;
    }

    /** The meta info of the loaded ad, or null. */
    public AdMetaInfo getAdMetaInfo() {
        return info;
    }
}
