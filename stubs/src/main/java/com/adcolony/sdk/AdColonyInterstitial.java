// Stand-in for the AdColony SDK, which can't be had here: only the members this project calls.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * A filled ad of a zone. It shows once, on the main looper, as a user who watches to the end and
 * closes: opened, the reward to the SDK's reward listener if the zone is a rewarded one (its id
 * contains "reward"), closed.
 */
public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean used;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    /** Shows the ad; false if it was shown or destroyed already. */
    public boolean show() {
        if (used) {
            return false;
        }
        used = true;
        // Opened, reward and closed come at once in one posted task with no ad shown, unlike
        // AdColony, which plays the ad between them.
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onOpened(this);
            if (AdColony.rewardListener != null && zoneId.contains("reward")) {
                AdColony.rewardListener.onReward(new AdColonyReward(true));
            }
            listener.onClosed(this);
        });
        return true;
    }

    /** Destroys the ad. */
    public boolean destroy() {
        used = true;
        return true;
    }

    /** Whether the ad can no longer show. */
    public boolean F() {
        return used;
    }
}
