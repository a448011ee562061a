// Stand-in for Google's User Messaging Platform (UMP consent form), which can't be had here: only the members this project calls.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The app's consent state, kept in its SharedPreferences as the service keeps it on a device: a
 * request decides from the geography (the debug one, else the device locale's country) whether
 * consent is required there; a form shown there records the user's choice; reset forgets both.
 */
public class ConsentInformation {
    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR",
            "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS",
            "LI", "NO");
    static final String IN_EEA = "inEea";
    static final String OBTAINED = "obtained";

    final SharedPreferences state;

    ConsentInformation(Context context) {
        state = context.getSharedPreferences("com.google.android.ump", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            FormError error = new FormError(FormError.ErrorCode.INTERNET_ERROR, "No internet connection");
            UserMessagingPlatform.post(() -> failureListener.onConsentInfoUpdateFailure(error));
            return;
        }
        int geography = params.debugSettings == null ? ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_DISABLED
                : params.debugSettings.debugGeography;
        boolean inEea = geography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_DISABLED
                ? EEA.contains(Locale.getDefault().getCountry())
                : geography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
        state.edit().putBoolean(IN_EEA, inEea).commit();
        UserMessagingPlatform.post(successListener::onConsentInfoUpdateSuccess);
    }

    public int getConsentStatus() {
        if (!state.contains(IN_EEA)) {
            return ConsentStatus.UNKNOWN;
        }
        if (!state.getBoolean(IN_EEA, false)) {
            return ConsentStatus.NOT_REQUIRED;
        }
        return state.getBoolean(OBTAINED, false) ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
    }

    /** A form is there for a user whose consent is required where they are. */
    public boolean isConsentFormAvailable() {
        return state.getBoolean(IN_EEA, false);
    }

    public void reset() {
        state.edit().clear().commit();
    }
}
