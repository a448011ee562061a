/*
 * Receives Google Play Billing purchase query results. It logs each returned purchase when the
 * response is OK and the list is non-null, and in every case forwards the raw response code and
 * list to native code. The OK check only decides whether the purchases are logged, and on failure
 * native code may receive a null list.
 */
package com.beldalor.nativesdk.natives;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public class PurchasesResponseListener implements com.android.billingclient.api.PurchasesResponseListener {
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            Log.i("Icarus-native", "==+== Billing onQueryPurchasesResponse Result Success ==+==");
            for (Purchase purchase : list) {
                Log.i("Icarus-native", "==+== Billing onQueryPurchasesResponse getSku : " + purchase.getSkus() + "==+==");
                Log.i("Icarus-native", "==+== Billing onQueryPurchasesResponse getOrderId : " + purchase.getOrderId() + "==+==");
                Log.i("Icarus-native", "==+== Billing onQueryPurchasesResponse getPackageName : " + purchase.getPackageName() + "==+==");
                Log.i("Icarus-native", "==+== Billing onQueryPurchasesResponse getPurchaseToken : " + purchase.getPurchaseToken() + "==+==");
            }
        } else {
            Log.i("Icarus-native", "==+== Billing onQueryPurchasesResponse Result Failed responseCode : " + billingResult.getResponseCode() + "==+==");
        }
        // Runs after either branch, so a failed query still produces exactly one native call
        // carrying its response code.
        onPurchasesResponseListenerNative(billingResult.getResponseCode(), list);
    }

    public static native void onPurchasesResponseListenerNative(int billingResponseCode, List<Purchase> purchases);
}
