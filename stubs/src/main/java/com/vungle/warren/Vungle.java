// Stand-in for the Vungle SDK (com.vungle.warren), which can't be had here: only the members this project calls.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's entry point. A non-empty app id initialises; a placement id that contains "nofill" gets
 * no fill (NO_SERVE), an empty one is an invalid request. Results reach the main looper. A loaded
 * ad plays once, as a user who watches to the end: started, viewed, rewarded, ended completed.
 */
public class Vungle {
    public enum Consent { OPTED_IN, OPTED_OUT }

    /** The consent the app last gave the SDK (null: none). */
    public static Consent consent;

    static Context context;
    static final Set<String> loaded = new HashSet<>();

    public static void init(String appId, Context context, InitCallback callback) {
        post(() -> {
            if (appId == null || appId.isEmpty()) {
                callback.onError(new VungleException(VungleException.CONFIGURATION_ERROR));
                return;
            }
            Vungle.context = context.getApplicationContext();
            callback.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        post(() -> {
            if (context == null || placementId == null || placementId.isEmpty()) {
                callback.onError(placementId, new VungleException(VungleException.CONFIGURATION_ERROR));
            } else if (placementId.contains("nofill")) {
                callback.onError(placementId, new VungleException(VungleException.NO_SERVE));
            } else {
                loaded.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        boolean ready = loaded.remove(placementId);
        post(() -> {
            if (!ready) {
                callback.onError(placementId, new VungleException(VungleException.CONFIGURATION_ERROR));
                return;
            }
            callback.creativeId(placementId);
            callback.onAdStart(placementId);
            callback.onAdViewed(placementId);
            // This fires for every placement here, rewarded or not, unlike the Vungle SDK, which
            // rewards only incentivized placements.
            callback.onAdRewarded(placementId);
            callback.onAdEnd(placementId, true, false);
        });
    }

    /**
     * Ignored here, whereas the Vungle SDK uses these texts in the dialog it shows when the user
     * tries to close a rewarded ad early.
     */
    public static void setIncentivizedFields(String userId, String title, String body, String keepWatching, String close) {
    }

    /**
     * The message version is dropped here, whereas the Vungle SDK keeps it and returns it from
     * getConsentMessageVersion().
     */
    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        consent = status;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
