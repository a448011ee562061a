/*
 * Logs each SKU's id, price, title and description from a Google Play Billing details query, then
 * forwards the response code and list to native code.
 */
package com.beldalor.nativesdk.natives;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public class SkuDetailsResponseListener implements com.android.billingclient.api.SkuDetailsResponseListener {
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
        // A null list skips both the logging and the native call, so native code is never told
        // about that response whatever its code, while a non-null empty list is still forwarded.
        if (skuDetails != null) {
            for (SkuDetails skuDetail : skuDetails) {
                Log.i("Icarus-native", "==+== Billing GetSkuList getSku : " + skuDetail.getSku() + "==+==");
                Log.i("Icarus-native", "==+== Billing GetSkuList getPrice : " + skuDetail.getPrice() + "==+==");
                Log.i("Icarus-native", "==+== Billing GetSkuList getTitle : " + skuDetail.getTitle() + "==+==");
                Log.i("Icarus-native", "==+== Billing GetSkuList getDescription : " + skuDetail.getDescription() + "==+==");
            }
            onSkuDetailsResponseListenerNative(billingResult.getResponseCode(), skuDetails);
        }
    }

    public static native void onSkuDetailsResponseListenerNative(int billingResponseCode, List<SkuDetails> skuDetails);
}
