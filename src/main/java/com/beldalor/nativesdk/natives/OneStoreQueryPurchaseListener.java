/*
 * Delivers a ONE store query of owned purchases to native code as a result code plus the list of
 * PurchaseData. Successful results are forwarded only for the in-app product type. Errors forward
 * codes 4, 2 or 3 with a null list. The need-update case launches the store update or install flow
 * on the activity held by NOneBillingSDK_Impl without any native call. Its log lines reuse the
 * OneStoreQueryProductListener label.
 */
package com.beldalor.nativesdk.natives;

import android.util.Log;

import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;
import com.beldalor.nativesdk.Impl.NOneBillingSDK_Impl;

import java.util.List;

public class OneStoreQueryPurchaseListener implements PurchaseClient.QueryPurchaseListener {
    @Override
    public void onSuccess(List<PurchaseData> result, final String productType) {
        Log.i("Icarus-native", "==+== OneStoreQueryProductListener getRemainTransaction Success ==+==");
        // The comparison ignores case, and equalsIgnoreCase returns false for null, so any other
        // productType skips the native call and native code gets no result for that query.
        if (IapEnum.ProductType.IN_APP.getType().equalsIgnoreCase(productType)) {
            onOneStoreQueryPurchaseListenerNative(0, result);
        }
    }

    @Override
    public void onError(IapResult iapResult) {
        Log.i("Icarus-native", "==+== OneStoreQueryProductListener getRemainTransaction onErrorCode : " +iapResult.toString() + " ==+==");
        onOneStoreQueryPurchaseListenerNative(4, null);
    }

    @Override
    public void onErrorRemoteException() {
        Log.i("Icarus-native", "==+== OneStoreQueryProductListener getRemainTransaction onErrorRemoteException ==+==");
        onOneStoreQueryPurchaseListenerNative(2, null);
    }

    @Override
    public void onErrorSecurityException() {
        Log.i("Icarus-native", "==+== OneStoreQueryProductListener getRemainTransaction onErrorSecurityException ==+==");
        onOneStoreQueryPurchaseListenerNative(3, null);
    }

    @Override
    public void onErrorNeedUpdateException() {
        Log.i("Icarus-native", "==+== OneStoreQueryProductListener getRemainTransaction onErrorNeedUpdateException ==+==");
        PurchaseClient.launchUpdateOrInstallFlow(NOneBillingSDK_Impl.getInstance()._activity);
    }

    public static native void onOneStoreQueryPurchaseListenerNative(int iapResultCode, List<PurchaseData> purchaseDataList);
}
