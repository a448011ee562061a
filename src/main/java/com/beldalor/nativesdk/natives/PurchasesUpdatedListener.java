/*
 * Handles Google Play Billing purchase update notifications. When the response code is OK and the
 * list is non-null it logs each purchase, then it passes the response code and the unchanged list
 * to native code. Logging is diagnostic only, and the forwarding does not depend on which branch
 * ran.
 */
package com.beldalor.nativesdk.natives;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public class PurchasesUpdatedListener implements com.android.billingclient.api.PurchasesUpdatedListener
{
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        Log.i("Icarus-native", "==+== Billing onPurchasesUpdated Called ==+==");
        // The null check guards the loop, so a non-OK code or a null list both take the failure
        // branch, which logs only the code.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
        {
            Log.i("Icarus-native", "==+== Billing onPurchasesUpdated Result Success ==+==");
            for (Purchase purchase : purchases)
            {
                Log.i("Icarus-native", "==+== Billing onPurchasesUpdated getSku : " + purchase.getSkus() + "==+==");
                Log.i("Icarus-native", "==+== Billing onPurchasesUpdated getOrderId : " + purchase.getOrderId() + "==+==");
                Log.i("Icarus-native", "==+== Billing onPurchasesUpdated getPackageName : " + purchase.getPackageName() + "==+==");
                Log.i("Icarus-native", "==+== Billing onPurchasesUpdated getPurchaseToken : " + purchase.getPurchaseToken() + "==+==");
            }
        }
        else
        {
            Log.i("Icarus-native", "==+== Billing onPurchasesUpdated Result Failed responseCode : " + billingResult.getResponseCode() + "==+==");
        }

        // Called exactly once per update, so native code must handle a null purchases list as well
        // as a non-OK code.
        onPurchasesUpdatedListenerNative(billingResult.getResponseCode(), purchases);
    }


    public static native void onPurchasesUpdatedListenerNative(int billingResponseCode, List<Purchase> purchases);

}
