// Stand-in for the AppLovin SDK, which can't be had here: only the members this project calls.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Loads an ad for a zone on the main looper: a zone id that contains "nofill" gets NO_FILL (204), an
 * empty one an invalid-zone error (-7), any other one an ad.
 */
public class AppLovinAdService {
    private static final int NO_FILL = 204;
    private static final int INVALID_ZONE = -7;

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (zoneId == null || zoneId.isEmpty()) {
                listener.failedToReceiveAd(INVALID_ZONE);
            } else if (zoneId.contains("nofill")) {
                listener.failedToReceiveAd(NO_FILL);
            } else {
                listener.adReceived(new AppLovinAd(zoneId));
            }
        });
    }
}
