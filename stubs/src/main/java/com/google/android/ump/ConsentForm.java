// Stand-in for Google's User Messaging Platform (UMP consent form), which can't be had here: only the members this project calls.
package com.google.android.ump;

import android.app.Activity;

/** A loaded consent form: shown once, as a user who makes a choice and closes it. */
public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private final ConsentInformation information;
    private boolean shown;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        if (shown) {
            FormError error = new FormError(FormError.ErrorCode.INVALID_OPERATION, "The form was shown already");
            UserMessagingPlatform.post(() -> listener.onConsentFormDismissed(error));
            return;
        }
        shown = true;
        information.state.edit().putBoolean(ConsentInformation.OBTAINED, true).commit();
        UserMessagingPlatform.post(() -> listener.onConsentFormDismissed(null));
    }
}
