/*
 * Hands the result of a ONE store product detail query to native code as a result code plus the
 * list of ProductDetail objects. A successful query forwards code 0 with the list unchanged and
 * unlogged. Generic errors, remote exceptions and security exceptions forward codes 4, 2 and 3
 * with a null list. When the store needs updating, no native call is made, and the update or
 * install flow is launched on the activity held by NOneBillingSDK_Impl instead.
 */
package com.beldalor.nativesdk.natives;

import android.util.Log;

import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.ProductDetail;
import com.onestore.iap.api.PurchaseClient;
import com.beldalor.nativesdk.Impl.NOneBillingSDK_Impl;

import java.util.List;

public class OneStoreQueryProductListener implements PurchaseClient.QueryProductsListener {
    @Override
    public void onSuccess(List<ProductDetail> result) {
        Log.i("Icarus-native", "==+== OneStoreQueryProductListener getSkuList Success ==+==");
        // The list is passed as received, including when it is empty.
        onOneStoreQueryProductListenerNative(0, result);
    }

    @Override
    public void onError(IapResult iapResult) {
        Log.i("Icarus-native", "==+== OneStoreQueryProductListener getSkuList onErrorCode :" + iapResult.toString() + " ==+==");
        onOneStoreQueryProductListenerNative(4, null);
    }

    @Override
    public void onErrorRemoteException() {
        Log.i("Icarus-native", "==+== OneStoreQueryProductListener getSkuList onErrorRemoteException ==+==");
        onOneStoreQueryProductListenerNative(2, null);
    }

    @Override
    public void onErrorSecurityException() {
        Log.i("Icarus-native", "==+== OneStoreQueryProductListener getSkuList onErrorSecurityException ==+==");
        onOneStoreQueryProductListenerNative(3, null);
    }

    @Override
    public void onErrorNeedUpdateException() {
        Log.i("Icarus-native", "==+== OneStoreQueryProductListener getSkuList onErrorNeedUpdateException ==+==");
        PurchaseClient.launchUpdateOrInstallFlow(NOneBillingSDK_Impl.getInstance()._activity);
    }

    public static native void onOneStoreQueryProductListenerNative(int iapResultCode, List<ProductDetail> skuDetails);
}
