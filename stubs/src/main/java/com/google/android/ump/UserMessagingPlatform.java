// Stand-in for Google's User Messaging Platform (UMP consent form), which can't be had here: only the members this project calls.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The app's consent information, and its form; results reach the main looper, as the service's do. */
public class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    /** A form loads where one is available (consent info requested in the EEA). */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
            OnConsentFormLoadFailureListener failureListener) {
        ConsentInformation information = getConsentInformation(context);
        if (information.isConsentFormAvailable()) {
            ConsentForm form = new ConsentForm(information);
            post(() -> successListener.onConsentFormLoadSuccess(form));
        } else {
            FormError error = new FormError(FormError.ErrorCode.INVALID_OPERATION, "No available form can be built");
            post(() -> failureListener.onConsentFormLoadFailure(error));
        }
    }

    static void post(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }
}
