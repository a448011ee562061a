// Stand-in for Google Play Billing 5 (com.android.billingclient), which can't be had here: only the members this project calls.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
