// Stand-in for ONE store IAP v17 (com.onestore.iap.api), which can't be had here: only the members this project calls.
package com.onestore.iap.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import billingstore.BillingStore;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's client of the ONE store service ({@link BillingStore#ONE_STORE}): it connects, the user is logged in
 * and billing is supported; it sells the products of the store's data and answers unpaid: a purchase completes
 * only when a test recorded it first. Every result reaches its listener on the main thread. The service never
 * needs an update here, so no listener hears onErrorNeedUpdateException.
 */
public class PurchaseClient {
    /** What the user did not do: pay for the product, or own the purchase to consume. */
    private static final int NOT_PAID = 1;
    private static final int NOT_OWNED = 8;

    /** The failures every request's listener hears. */
    public interface IapListener {
        void onError(IapResult result);

        void onErrorRemoteException();

        void onErrorSecurityException();

        void onErrorNeedUpdateException();
    }

    public interface ServiceConnectionListener {
        void onConnected();

        void onDisconnected();

        void onErrorNeedUpdateException();
    }

    public interface LoginFlowListener extends IapListener {
        void onSuccess();
    }

    public interface BillingSupportedListener extends IapListener {
        void onSuccess();
    }

    public interface QueryPurchaseListener extends IapListener {
        void onSuccess(List<PurchaseData> purchaseDataList, String productType);
    }

    public interface QueryProductsListener extends IapListener {
        void onSuccess(List<ProductDetail> productDetails);
    }

    public interface PurchaseFlowListener extends IapListener {
        void onSuccess(PurchaseData purchaseData);
    }

    public interface ConsumeListener extends IapListener {
        void onSuccess(PurchaseData purchaseData);
    }

    private final BillingStore store;
    private final Handler main = new Handler(Looper.getMainLooper());

    public PurchaseClient(Context context, String publicKey) {
        store = BillingStore.of(context, BillingStore.ONE_STORE);
    }

    /** Opens the store app's update or install screen; the stand-in's service never asks for it. */
    public static void launchUpdateOrInstallFlow(Activity activity) {
    }

    public void connect(ServiceConnectionListener listener) {
        main.post(listener::onConnected);
    }

    /**
     * Activity and requestCode go unused, and no login screen opens: the listener hears success at
     * once. The real client instead starts a login activity and answers only after the app hands
     * that activity's result to handleLoginData.
     */
    public void launchLoginFlowAsync(int apiVersion, Activity activity, int requestCode, LoginFlowListener listener) {
        main.post(listener::onSuccess);
    }

    public void isBillingSupportedAsync(int apiVersion, BillingSupportedListener listener) {
        main.post(listener::onSuccess);
    }

    public void queryPurchasesAsync(int apiVersion, String productType, QueryPurchaseListener listener) {
        List<PurchaseData> purchases = new ArrayList<>();
        for (JSONObject purchase : store.owned(productType)) {
            purchases.add(new PurchaseData(purchase));
        }
        main.post(() -> listener.onSuccess(purchases, productType));
    }

    /** The store's products among the ids asked for, of the type asked for. */
    public void queryProductsAsync(int apiVersion, ArrayList<String> productIds, String productType, QueryProductsListener listener) {
        List<ProductDetail> products = new ArrayList<>();
        for (JSONObject product : store.products(productIds, productType)) {
            products.add(new ProductDetail(product));
        }
        main.post(() -> listener.onSuccess(products));
    }

    /** The payment screen: the purchase if the user paid for the product, else an error. */
    public void launchPurchaseFlowAsync(int apiVersion, Activity activity, int requestCode, String productId, String productName,
            String productType, String developerPayload, String gameUserId, boolean promotionApplicable, PurchaseFlowListener listener) {
        // Activity and requestCode go unused, and no payment screen opens: the answer comes
        // straight from the store's record. The real client instead starts a payment activity and
        // answers only after the app passes its result to handlePurchaseData.
        JSONObject purchase = store.pay(productId, developerPayload);
        main.post(() -> {
            if (purchase == null) {
                listener.onError(new IapResult(NOT_PAID, "the user did not pay for " + productId));
            } else {
                listener.onSuccess(new PurchaseData(purchase));
            }
        });
    }

    public void consumeAsync(int apiVersion, PurchaseData purchaseData, ConsumeListener listener) {
        JSONObject consumed = store.consume("purchaseId", purchaseData.getPurchaseId());
        main.post(() -> {
            if (consumed == null) {
                listener.onError(new IapResult(NOT_OWNED, "the user owns no purchase " + purchaseData.getPurchaseId()));
            } else {
                listener.onSuccess(purchaseData);
            }
        });
    }
}
