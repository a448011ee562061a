// Stand-in for the Samsung in-app purchase helper library, which can't be had here: only the members this project calls.
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import billingstore.BillingStore;

import com.samsung.android.sdk.iap.lib.result.ErrorInfo;
import com.samsung.android.sdk.iap.lib.result.d_2;
import com.samsung.android.sdk.iap.lib.result.e_2;
import com.samsung.android.sdk.iap.lib.result.f;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The app's helper for the Galaxy Store ({@link BillingStore#SAMSUNG}): it sells the products of the store's data
 * and answers unpaid: a payment completes only when a test recorded it first. Results reach their listener on the
 * main thread with an ErrorInfo whose code is 0, or else the error: in OPERATION_MODE_TEST_FAILURE every request
 * fails, as that mode asks.
 */
public class IapHelper {
    private static final int FAILURE = -1000;
    private static final int NOT_PAID = 1;
    private static IapHelper instance;

    private final Context context;
    private final BillingStore store;
    private final Handler main = new Handler(Looper.getMainLooper());
    private HelperDefine.OperationMode mode = HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION;

    private IapHelper(Context context) {
        this.context = context;
        store = BillingStore.of(context, BillingStore.SAMSUNG);
    }

    /** The helper of this application. */
    public static synchronized IapHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new IapHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Only OPERATION_MODE_TEST_FAILURE changes anything here. In OPERATION_MODE_TEST a payment
     * still completes only when the store recorded one, whereas in the real library's test mode
     * every purchase succeeds without a charge.
     */
    public void setOperationMode(HelperDefine.OperationMode mode) {
        this.mode = mode;
    }

    /** Consumes the purchases with these ids (comma-separated): the consume step asks {@link #u} once bound. */
    public void m(String purchaseIds, com.samsung.android.sdk.iap.lib.f.a listener) {
        com.samsung.android.sdk.iap.lib.g.b_2 step = new com.samsung.android.sdk.iap.lib.g.b_2(this, context, listener);
        com.samsung.android.sdk.iap.lib.g.b_2.g(purchaseIds);
        main.post(step::d);
    }

    /**
     * The consume step's request: consumes each owned purchase among the ids, hands them to the step and
     * finishes it; false when the request is refused (the last argument makes no difference here).
     */
    public boolean u(com.samsung.android.sdk.iap.lib.g.b_2 step, String purchaseIds, boolean unused) {
        if (mode == HelperDefine.OperationMode.OPERATION_MODE_TEST_FAILURE) {
            return false;
        }
        ArrayList<com.samsung.android.sdk.iap.lib.h.b_2> consumed = new ArrayList<>();
        for (String id : purchaseIds.split(",")) {
            JSONObject purchase = store.consume("purchaseId", id.trim());
            if (purchase != null) {
                consumed.add(new com.samsung.android.sdk.iap.lib.h.b_2(purchase.toString()));
            }
        }
        step.f(consumed);
        step.b();
        return true;
    }

    /** The products of this type ("item", "subscription"; "all" for every one). */
    public void p(String productType, com.samsung.android.sdk.iap.lib.f.c_2 listener) {
        ErrorInfo error = answer();
        ArrayList<e_2> products = new ArrayList<>();
        for (JSONObject product : error.getErrorCode() == 0 ? store.products(null, type(productType)) : new ArrayList<JSONObject>()) {
            products.add(new e_2(product.toString()));
        }
        main.post(() -> listener.b(error, error.getErrorCode() == 0 ? products : null));
    }

    /** The purchases the user owns, of this type ("item", "subscription"; "all" for every one). */
    public void q(String productType, com.samsung.android.sdk.iap.lib.f.b_2 listener) {
        ErrorInfo error = answer();
        ArrayList<d_2> owned = new ArrayList<>();
        for (JSONObject purchase : error.getErrorCode() == 0 ? store.owned(type(productType)) : new ArrayList<JSONObject>()) {
            owned.add(new d_2(purchase.toString()));
        }
        main.post(() -> listener.d(error, error.getErrorCode() == 0 ? owned : null));
    }

    /** The payment screen: the purchase if the user paid for the item, else an error (the last but one argument: a modal screen). */
    public void A(String itemId, String passThroughParam, boolean modal, com.samsung.android.sdk.iap.lib.f.e_2 listener) {
        ErrorInfo error = answer();
        JSONObject purchase = error.getErrorCode() == 0 ? store.pay(itemId, passThroughParam) : null;
        if (error.getErrorCode() == 0 && purchase == null) {
            error.setError(NOT_PAID, "The user did not pay for " + itemId);
        }
        main.post(() -> listener.e(error, purchase == null ? null : new f(purchase.toString())));
    }

    private ErrorInfo answer() {
        ErrorInfo error = new ErrorInfo();
        if (mode == HelperDefine.OperationMode.OPERATION_MODE_TEST_FAILURE) {
            error.setError(FAILURE, "The request failed (" + mode + ")");
        }
        return error;
    }

    private static String type(String productType) {
        return "all".equals(productType) ? null : productType;
    }
}
