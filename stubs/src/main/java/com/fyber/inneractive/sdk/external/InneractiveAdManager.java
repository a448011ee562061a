// Stand-in for the Fyber Marketplace SDK, which can't be had here: only the members this project calls.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The SDK's start: an app id that is empty or contains "nofill" is invalid; the status reaches the listener on the main looper. */
public class InneractiveAdManager {
    private static String appId;

    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        boolean valid = appId != null && !appId.isEmpty() && !appId.contains("nofill");
        InneractiveAdManager.appId = valid ? appId : null;
        post(() -> listener.onFyberMarketplaceInitialized(valid
                ? OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY
                : OnFyberMarketplaceInitializedListener.FyberInitStatus.INVALID_APP_ID));
    }

    public static boolean wasInitialized() {
        return appId != null;
    }

    public static String getAppId() {
        return appId;
    }

    public static void destroy() {
        appId = null;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
