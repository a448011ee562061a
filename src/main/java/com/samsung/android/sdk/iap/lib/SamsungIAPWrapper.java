/*
 * Bridges an in-app purchase helper to native code. Each static request method first checks that
 * initialize has run, then passes its arguments and the shared static callback to the helper.
 * Results come back through NativeResultCallback, which turns each result list into a JSON array
 * string and hands it to one of four native functions, together with a status of 1 or -1 and a
 * message. Until initialize is called, a request only logs an error, and no native function is
 * reached.
 */
package com.samsung.android.sdk.iap.lib;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.iap.lib.result.d_2;
import com.samsung.android.sdk.iap.lib.result.e_2;
import com.samsung.android.sdk.iap.lib.result.f;
import com.samsung.android.sdk.iap.lib.helper.HelperDefine;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SamsungIAPWrapper {
    private static final String logTag = SamsungIAPWrapper.class.getSimpleName();

    /**
     * Lets the nested callback class log under the same tag.
     */
    static String getTag() {
        return logTag;
    }

    /**
     * Status codes passed as the first argument of every native function.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILURE = -1;

    private static String itemIdKey = "mItemId";
    private static String itemNameKey = "mItemName";
    private static String itemPriceKey = "mItemPrice";
    private static String itemPriceStringKey = "mItemPriceString";
    /**
     * Null until initialize sets it; while it is null, every request method returns early.
     */
    private static IapHelper iapHelper;
    /**
     * Shared by every request; setCallback replaces it for the requests made after that call.
     */
    private static b_2 callback = new NativeResultCallback();

    public static void consumePurchasedItems(String consumeValue) {
        if(!isInitialized()) {
            return;
        }
        iapHelper.m(consumeValue, callback);
    }

    public static void getProductList(String productType) {
        if(!isInitialized()) {
            return;
        }
        // Only all, item and subscription pass through; any other value, for example consumable,
        // is replaced by all before the request is sent.
        switch(productType) {
            case "all":
            case "item":
            case "subscription":
                break;
            default:
                productType = "all";
        }
        iapHelper.p(productType, callback);
    }

    public static void getOwnedProducts(String productType) {
        if(!isInitialized()) {
            return;
        }
        // The type is passed on as given, without the check that getProductList applies.
        iapHelper.q(productType, callback);
    }

    public static void initialize(Context ctx) {
        // The helper is obtained with the application context rather than ctx itself; calling
        // initialize again replaces the stored helper with whatever getInstance returns.
        iapHelper = IapHelper.getInstance(ctx.getApplicationContext());
    }

    /**
     * Logs an error and returns false until initialize has run; the callers then return without
     * reaching any native function.
     */
    private static boolean isInitialized() {
        if(iapHelper==null) {
            Log.e(logTag, "Galaxy IAP is not initialized");
            return false;
        }
        return true;
    }

    public static void setCallback(b_2 _callback) {
        callback = _callback;
    }

    public static void setOperationMode(int mode) {
        if(!isInitialized()) {
            return;
        }

        HelperDefine.OperationMode operationMode;
        // -1 selects test failure, 0 production and 1 test; any other value, for example 2, falls
        // back to production.
        switch(mode) {
            case -1:
                operationMode = HelperDefine.OperationMode.OPERATION_MODE_TEST_FAILURE;
                break;
            case 0:
                operationMode = HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION;
                break;
            case 1:
                operationMode = HelperDefine.OperationMode.OPERATION_MODE_TEST;
                break;
            default:
                operationMode = HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION;
        }

        iapHelper.setOperationMode(operationMode);
    }

    public static void startPayment(String productId, String developerPayload, boolean isModal) {
        if(!isInitialized()) {
            return;
        }
        iapHelper.A(productId, developerPayload, isModal, callback);
    }

    /**
     * Turns each helper result into exactly one native call, whether the result succeeded or
     * failed.
     */
    static class NativeResultCallback extends b_2 {
        private boolean isError(com.samsung.android.sdk.iap.lib.result.ErrorInfo errorInfo) {
            // A missing ErrorInfo also counts as an error; only error code 0 means success.
            return errorInfo == null || errorInfo.getErrorCode() != 0;
        }

        private String getErrorMessage(com.samsung.android.sdk.iap.lib.result.ErrorInfo errorInfo) {
            // Used when errorInfo is null; in every case the message is logged before it is
            // returned.
            String errorMsg = "Unknown error.";
            if(errorInfo != null) {
                errorMsg = errorInfo.getErrorString();
            }
            Log.e(getTag(), errorMsg);
            return errorMsg;
        }

        @Override
        public void a(int status) {
            Log.d(getTag(), "Galaxy IAP finish binding: " + status);
        }

        @Override
        public void b(com.samsung.android.sdk.iap.lib.result.ErrorInfo errorInfo, ArrayList<e_2> productList) {
            if (!isError(errorInfo)) {
                JSONArray jsonArray = new JSONArray();
                // Each product's x() string is parsed into a JSON object; a string that fails to
                // parse is logged and left out, so the array can be shorter than the list.
                for (e_2 product : productList) {
                    try {
                        JSONObject jsonObject = new JSONObject(product.x());
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // On success the message is empty; on failure the result string is empty instead.
                nativeOnGetProducts(RESULT_SUCCESS, "", jsonArray.toString());
            } else {
                nativeOnGetProducts(RESULT_FAILURE, getErrorMessage(errorInfo), "");
            }
        }

        @Override
        public void c(com.samsung.android.sdk.iap.lib.result.ErrorInfo errorInfo, ArrayList<com.samsung.android.sdk.iap.lib.h.b_2> itemList) {
            if (!isError(errorInfo)) {
                // A successful result that has no list is still reported to native code as a
                // failure.
                if (itemList != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (com.samsung.android.sdk.iap.lib.h.b_2 item : itemList) {
                        try {
                            JSONObject jsonObject = new JSONObject(item.b());
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    nativeOnConsumePurchasedItems(RESULT_SUCCESS, "", jsonArray.toString());
                } else {
                    nativeOnConsumePurchasedItems(RESULT_FAILURE, "Consume data is empty", "");
                }
            } else {
                nativeOnConsumePurchasedItems(RESULT_FAILURE, getErrorMessage(errorInfo), "");
            }
        }

        @Override
        public void d(com.samsung.android.sdk.iap.lib.result.ErrorInfo errorInfo, ArrayList<d_2> itemList) {
            if (!isError(errorInfo)) {
                JSONArray jsonArray = new JSONArray();
                for (d_2 item : itemList) {
                    try {
                        JSONObject jsonObject = new JSONObject(item.u());
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                nativeOnGetOwnedProducts(RESULT_SUCCESS, "", jsonArray.toString());

            } else {
                nativeOnGetOwnedProducts(RESULT_FAILURE, getErrorMessage(errorInfo), "");
            }
        }

        @Override
        public void e(com.samsung.android.sdk.iap.lib.result.ErrorInfo errorInfo, f paymentData) {
            if (!isError(errorInfo)) {
                if (paymentData != null) {
                    // The result string is whatever w() returns for the payment data, not a JSON
                    // array.
                    nativeOnPayment(RESULT_SUCCESS, "", paymentData.w());
                } else {
                    nativeOnPayment(RESULT_FAILURE, "Purchase data is empty", "");
                }
            } else {
                nativeOnPayment(RESULT_FAILURE, getErrorMessage(errorInfo), "");
            }
        }
    }

    /**
     * Implemented in native code; the first argument is always RESULT_SUCCESS or RESULT_FAILURE.
     */
    private static native void nativeOnGetProducts(int productStatus/*State*/, String msg, String products/*Results*/);

    private static native void nativeOnConsumePurchasedItems(int purchaseStatus/*State*/, String msg, String consumeItemList/*Results*/);

    private static native void nativeOnGetOwnedProducts(int purchaseStatus/*State*/, String msg, String consumeItemList/*Results*/);

    private static native void nativeOnPayment(int purchaseStatus/*State*/, String msg, String purchaseID/*Results*/);
}
