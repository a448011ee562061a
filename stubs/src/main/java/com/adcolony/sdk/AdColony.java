// Stand-in for the AdColony SDK, which can't be had here: only the members this project calls.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's entry point: configured with an app id, then requests ads by zone id on the main
 * looper. A zone id that contains "nofill", an empty one, or a request before configuring, is not
 * filled.
 */
public class AdColony {
    private static String appId;
    static AdColonyRewardListener rewardListener;

    /** Configures the SDK; false for an empty app id. */
    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId) {
        if (activity == null || appId == null || appId.isEmpty()) {
            return false;
        }
        AdColony.appId = appId;
        return true;
    }

    /** Requests an interstitial for the zone. */
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        return requestInterstitial(zoneId, listener, null);
    }

    /** Requests an interstitial for the zone with ad options. */
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The fill is decided here by the zone id alone, with no network request, unlike the
            // AdColony SDK, which asks its ad servers for a fill.
            if (appId == null || zoneId == null || zoneId.isEmpty() || zoneId.contains("nofill")) {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            } else {
                listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
            }
        });
        return appId != null;
    }

    /** Sets the listener that hears the reward of a rewarded zone's ad. */
    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }
}
