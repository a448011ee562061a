/*
 * Relays ONE store consume outcomes to native code through one static native method that takes a
 * result code and the consumed PurchaseData. Success sends 0 with the data, while the three error
 * callbacks send fixed codes with null data, so native code must check the code before using the
 * data. The need-update case sends nothing to native code and instead launches the store's update
 * or install flow on the activity held by NOneBillingSDK_Impl.
 */
package com.beldalor.nativesdk.natives;

import android.util.Log;

import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;
import com.beldalor.nativesdk.Impl.NOneBillingSDK_Impl;

public class OneStoreConsumeListener implements PurchaseClient.ConsumeListener {
    @Override
    public void onSuccess(PurchaseData purchaseData) {
        Log.i("Icarus-native", "==+== OneStoreConsumeListener Consume onSuccess ==+==");
        Log.i("Icarus-native", "==+== OneStoreConsumeListener Consume getPurchaseData : " + purchaseData.getPurchaseData() + " ==+==");
        onOneStoreConsumeListenerNative(0, purchaseData);
    }

    @Override
    public void onError(IapResult iapResult) {
        Log.i("Icarus-native", "==+== OneStoreConsumeListener Consume onError : " + iapResult.getDescription() + " ==+==");
        onOneStoreConsumeListenerNative(4, null);
    }

    @Override
    public void onErrorRemoteException() {
        Log.i("Icarus-native", "==+== OneStoreConsumeListener Consume onErrorRemoteException ==+==");
        onOneStoreConsumeListenerNative(2, null);
    }

    @Override
    public void onErrorSecurityException() {
        Log.i("Icarus-native", "==+== OneStoreConsumeListener Consume onErrorSecurityException ==+==");
        onOneStoreConsumeListenerNative(3, null);
    }

    @Override
    public void onErrorNeedUpdateException() {
        Log.i("Icarus-native", "==+== OneStoreConsumeListener Consume onErrorNeedUpdateException ==+==");
        // Unlike the other branches, no result code reaches native code from this callback.
        PurchaseClient.launchUpdateOrInstallFlow(NOneBillingSDK_Impl.getInstance()._activity);
    }

    public static native void onOneStoreConsumeListenerNative(int iapResultCode, PurchaseData purchaseData);
}
