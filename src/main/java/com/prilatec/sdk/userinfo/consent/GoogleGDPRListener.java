/*
 * Callback contract for the two stages of the consent flow: updating the consent information, then
 * loading and dismissing the form. Each stage reports success or failure.
 */
package com.prilatec.sdk.userinfo.consent;

import com.google.android.ump.FormError;

/**
 * The consent form's events, as GoogleGDPRConsent passes them on. formError is null in
 * onConsentFormDismissed when the form closed without an error.
 */
public interface GoogleGDPRListener {
    void onConsentFormDismissed(FormError formError);

    void onConsentFormLoadFailure(FormError formError);

    void onConsentFormLoadSuccess();

    void onConsentInfoUpdateFailure(FormError formError);

    void onConsentInfoUpdateSuccess();
}
