// Stand-in for the InMobi SDK, which can't be had here: only the members this project calls.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Initialisation with an account id, on the main looper. Placement ids are numbers, so the account
 * id decides the fill of every later load: one that contains "nofill" gets NO_FILL.
 */
public class InMobiSdk {
    private static String accountId;
    private static JSONObject consent;

    /** Initialises the SDK; an empty account id is an error. */
    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (accountId == null || accountId.isEmpty()) {
                listener.onInitializationComplete(new Error("empty account id"));
                return;
            }
            InMobiSdk.accountId = accountId;
            InMobiSdk.consent = consent;
            listener.onInitializationComplete(null);
        });
    }

    /** The account id the SDK was initialised with, or null. */
    public static String accountId() {
        return accountId;
    }

    /** The consent object the SDK was last initialised with, or null. */
    public static JSONObject consent() {
        return consent;
    }
}
