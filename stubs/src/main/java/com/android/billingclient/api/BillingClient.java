// Stand-in for Google Play Billing 5 (com.android.billingclient), which can't be had here: only the members this project calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import billingstore.BillingStore;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's connection to the Play store ({@link BillingStore#PLAY}): it sells the products of the store's data,
 * and answers unpaid: a payment completes only when a test recorded it first. Every result reaches its listener
 * on the main thread.
 */
public final class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This build accepts a missing listener and a builder without enablePendingPurchases,
         * unlike Play Billing, which throws for either.
         */
        public BillingClient build() {
            return new BillingClient(BillingStore.of(context, BillingStore.PLAY), listener);
        }
    }

    private final BillingStore store;
    private final PurchasesUpdatedListener purchasesUpdated;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(BillingStore store, PurchasesUpdatedListener purchasesUpdated) {
        this.store = store;
        this.purchasesUpdated = purchasesUpdated;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener listener) {
        // Setup always succeeds and is posted at once, and onBillingServiceDisconnected is never
        // called, unlike Play Billing, which binds to the Play Store service and can fail or drop.
        main.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /** The store's products among the ids asked for, of the type asked for. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (JSONObject product : store.products(params.skus, params.type)) {
            details.add(new SkuDetails(product));
        }
        main.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /** The payment screen: the purchase reaches the PurchasesUpdatedListener if the user paid, else USER_CANCELED. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No payment screen opens: the result comes from the payment a test recorded, and the
        // developer payload is always empty.
        JSONObject purchase = store.pay(params.skuDetails.getSku(), "");
        main.post(() -> purchasesUpdated.onPurchasesUpdated(purchase == null ? new BillingResult(BillingResponseCode.USER_CANCELED)
                : new BillingResult(BillingResponseCode.OK), purchase == null ? null : Collections.singletonList(new Purchase(purchase))));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        for (JSONObject purchase : store.owned(skuType)) {
            purchases.add(new Purchase(purchase));
        }
        main.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }

    /** Consumes the owned purchase with this token: OK, or ITEM_NOT_OWNED when the user owns none. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        boolean owned = store.consume("purchaseToken", params.purchaseToken) != null;
        main.post(() -> listener.onConsumeResponse(new BillingResult(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED),
                params.purchaseToken));
    }
}
