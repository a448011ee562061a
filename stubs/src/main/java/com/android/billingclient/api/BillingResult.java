// Stand-in for Google Play Billing 5 (com.android.billingclient), which can't be had here: only the members this project calls.
package com.android.billingclient.api;

/** The outcome of a billing call: a {@link BillingClient.BillingResponseCode}. */
public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "BillingResult(" + responseCode + ")";
    }
}
