// Stand-in for ONE store IAP v17 (com.onestore.iap.api), which can't be had here: only the members this project calls.
package com.onestore.iap.api;

import org.json.JSONObject;

/** A purchase the user owns, read from its JSON; the stand-in signs nothing, so its signature is empty. */
public final class PurchaseData {
    private final JSONObject json;

    PurchaseData(JSONObject json) {
        this.json = json;
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public String getPurchaseId() {
        return json.optString("purchaseId");
    }

    public String getSignature() {
        return "";
    }

    public String getPurchaseData() {
        return json.toString();
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    @Override
    public String toString() {
        return "PurchaseData: " + json;
    }
}
