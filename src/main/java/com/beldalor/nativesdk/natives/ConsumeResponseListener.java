/*
 * Passes a Google Play Billing consume result to native code, reducing the BillingResult to its
 * integer response code alongside the token string it was given.
 */
package com.beldalor.nativesdk.natives;

import com.android.billingclient.api.BillingResult;

public class ConsumeResponseListener implements com.android.billingclient.api.ConsumeResponseListener {
    @Override
    public void onConsumeResponse(BillingResult billingResult, String outToken) {
        onConsumeResponseListenerNative(billingResult.getResponseCode(), outToken);
    }

    public static native void onConsumeResponseListenerNative(int billingResponseCode, String outToken);
}
