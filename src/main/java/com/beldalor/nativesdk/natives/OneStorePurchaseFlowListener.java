/*
 * Reports the outcome of a ONE store purchase flow to native code through one static native method
 * that takes a result code and the PurchaseData. On success every PurchaseData field is logged
 * before code 0 and the data are forwarded. The error callbacks forward a fixed code with null
 * data. The need-update callback forwards nothing and opens the store update or install flow on
 * the activity held by NOneBillingSDK_Impl.
 */
package com.beldalor.nativesdk.natives;

import android.util.Log;

import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;
import com.beldalor.nativesdk.Impl.NOneBillingSDK_Impl;

public class OneStorePurchaseFlowListener implements PurchaseClient.PurchaseFlowListener {
    @Override
    public void onSuccess(PurchaseData purchaseData) {
        Log.i("Icarus-native", "==+== OneStorePurchaseFlowListener LaunchBilling onSuccess ==+==");
        Log.i("Icarus-native", "==+== OneStorePurchaseFlowListener getProductId : " + purchaseData.getProductId() + " ==+==");
        Log.i("Icarus-native", "==+== OneStorePurchaseFlowListener getDeveloperPayload : " + purchaseData.getDeveloperPayload() + " ==+==");
        Log.i("Icarus-native", "==+== OneStorePurchaseFlowListener getOrderId : " + purchaseData.getOrderId() + " ==+==");
        Log.i("Icarus-native", "==+== OneStorePurchaseFlowListener getPackageName : " + purchaseData.getPackageName() + " ==+==");
        Log.i("Icarus-native", "==+== OneStorePurchaseFlowListener getPurchaseId : " + purchaseData.getPurchaseId() + " ==+==");
        Log.i("Icarus-native", "==+== OneStorePurchaseFlowListener getSignature : " + purchaseData.getSignature() + " ==+==");
        Log.i("Icarus-native", "==+== OneStorePurchaseFlowListener getPurchaseData : " + purchaseData.getPurchaseData() + " ==+==");
        Log.i("Icarus-native", "==+== OneStorePurchaseFlowListener getPurchaseState : " + purchaseData.getPurchaseState() + " ==+==");
        // The same PurchaseData object that was just logged is handed to native code as a Java
        // object reference, not as separate fields.
        onOneStorePurchaseFlowListenerNative(0, purchaseData);
    }

    @Override
    public void onError(IapResult iapResult) {
        Log.i("Icarus-native", "==+== OneStorePurchaseFlowListener LaunchBilling onErrorCode : " + iapResult.toString() + "==+==");
        // The IapResult is only logged through toString, so native code receives code 2 and no
        // detail about which store error occurred.
        onOneStorePurchaseFlowListenerNative(2, null);
    }

    @Override
    public void onErrorRemoteException() {
        Log.i("Icarus-native", "==+== OneStorePurchaseFlowListener LaunchBilling onErrorRemoteException ==+==");
        // Remote exceptions map to code 3 here, and security exceptions map to code 4 below, each
        // with null data.
        onOneStorePurchaseFlowListenerNative(3, null);
    }

    @Override
    public void onErrorSecurityException() {
        Log.i("Icarus-native", "==+== OneStorePurchaseFlowListener LaunchBilling onErrorSecurityException ==+==");
        onOneStorePurchaseFlowListenerNative(4, null);
    }

    @Override
    public void onErrorNeedUpdateException() {
        Log.i("Icarus-native", "==+== OneStorePurchaseFlowListener LaunchBilling onErrorNeedUpdateException ==+==");
        PurchaseClient.launchUpdateOrInstallFlow(NOneBillingSDK_Impl.getInstance()._activity);
    }

    public static native void onOneStorePurchaseFlowListenerNative(int iapResultCode, PurchaseData purchaseData);
}
