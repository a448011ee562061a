// Stand-in for the IronSource SDK, which can't be had here: only the members this project calls.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.InterstitialPlacement;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoManualListener;

import java.util.UUID;

/**
 * The SDK's static entry point: one app key, one interstitial and one rewarded listener for the
 * process. Interstitial and rewarded loads take no placement, so the app key decides their fill: one
 * that contains "nofill" gets the format's no-fill error; a banner's placement name decides its
 * fill the same way. Nothing loads before init with a non-empty key. Results reach the main looper;
 * a loaded ad shows once, as a user who watches to the end and closes.
 */
public class IronSource {
    static final int INIT_ERROR = 508;
    static final int BN_NO_FILL = 606;
    static final int RV_NO_FILL = 1058;
    static final int IS_NO_FILL = 1158;

    /** The consent the app last gave the SDK (null: none). */
    public static Boolean consent;

    private static String appKey;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoManualListener rewardedListener;
    private static boolean interstitialReady;
    private static boolean rewardedReady;

    /**
     * This derives a name-based UUID from the package name, so every device running one app gets
     * the same value; the real SDK returns the device's advertising id.
     */
    public static String getAdvertiserId(Context context) {
        return UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString();
    }

    /**
     * Ignored here, whereas the real SDK keeps the user id and sends it with its requests.
     */
    public static void setUserId(String userId) {
    }

    /**
     * Ignored here, whereas the real SDK applies the meta data key and value.
     */
    public static void setMetaData(String key, String value) {
    }

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }

    public static void init(Activity activity, String appKey, InitializationListener listener) {
        if (appKey != null && !appKey.isEmpty()) {
            IronSource.appKey = appKey;
            post(listener::onInitializationComplete);
        }
    }

    /** The load error for this app key with the format's no-fill code, or null if it fills. */
    static IronSourceError errorFor(String id, int noFillCode) {
        if (appKey == null) {
            return new IronSourceError(INIT_ERROR, "init() was not called with an app key");
        }
        return id.contains("nofill") ? new IronSourceError(noFillCode, "no fill") : null;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        post(() -> {
            IronSourceError error = errorFor(String.valueOf(appKey), IS_NO_FILL);
            interstitialReady = error == null;
            if (error == null) {
                interstitialListener.onInterstitialAdReady();
            } else {
                interstitialListener.onInterstitialAdLoadFailed(error);
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Any non-empty name gives a placement here; the real SDK returns null for a name its
     * configuration does not know.
     */
    public static InterstitialPlacement getInterstitialPlacementInfo(String placementName) {
        return placementName == null || placementName.isEmpty() ? null : new InterstitialPlacement(placementName);
    }

    public static void showInterstitial(String placementName) {
        boolean ready = interstitialReady;
        interstitialReady = false;
        post(() -> {
            if (!ready) {
                interstitialListener.onInterstitialAdShowFailed(new IronSourceError(INIT_ERROR, "no interstitial ready"));
                return;
            }
            interstitialListener.onInterstitialAdOpened();
            interstitialListener.onInterstitialAdShowSucceeded();
            interstitialListener.onInterstitialAdClosed();
        });
    }

    public static void setManualLoadRewardedVideo(RewardedVideoManualListener listener) {
        rewardedListener = listener;
    }

    public static void loadRewardedVideo() {
        post(() -> {
            IronSourceError error = errorFor(String.valueOf(appKey), RV_NO_FILL);
            rewardedReady = error == null;
            if (error == null) {
                rewardedListener.onRewardedVideoAvailabilityChanged(true);
                rewardedListener.onRewardedVideoAdReady();
            } else {
                rewardedListener.onRewardedVideoAdLoadFailed(error);
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedReady;
    }

    public static void showRewardedVideo(String placementName) {
        boolean ready = rewardedReady;
        rewardedReady = false;
        post(() -> {
            if (!ready) {
                rewardedListener.onRewardedVideoAdShowFailed(new IronSourceError(INIT_ERROR, "no rewarded video ready"));
                return;
            }
            rewardedListener.onRewardedVideoAvailabilityChanged(false);
            rewardedListener.onRewardedVideoAdOpened();
            rewardedListener.onRewardedVideoAdStarted();
            rewardedListener.onRewardedVideoAdEnded();
            rewardedListener.onRewardedVideoAdRewarded(new Placement(placementName));
            rewardedListener.onRewardedVideoAdClosed();
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        banner.load(placementName);
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner != null) {
            banner.destroy();
        }
    }

    /**
     * Empty here, whereas the real SDK uses these calls to follow the activity's pause and resume.
     */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
