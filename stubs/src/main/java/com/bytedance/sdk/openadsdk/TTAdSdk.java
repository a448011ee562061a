// Stand-in for the Pangle SDK (TT open ad SDK), which can't be had here: only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Initialisation: an app id that is empty or contains "nofill" fails (4000), any other one succeeds; results on the main looper. */
public class TTAdSdk {
    public static final int ERROR_INIT = 4000;

    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static boolean initSuccess;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        String appId = config.appId;
        boolean valid = appId != null && !appId.isEmpty() && !appId.contains("nofill");
        post(() -> {
            initSuccess = valid;
            if (valid) {
                callback.success();
            } else {
                callback.fail(ERROR_INIT, "invalid app id: " + appId);
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
