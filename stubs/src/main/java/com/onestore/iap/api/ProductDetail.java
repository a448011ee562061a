// Stand-in for ONE store IAP v17 (com.onestore.iap.api), which can't be had here: only the members this project calls.
package com.onestore.iap.api;

import org.json.JSONObject;

/** A product the store sells, read from its JSON. */
public final class ProductDetail {
    private final JSONObject json;

    ProductDetail(JSONObject json) {
        this.json = json;
    }

    public String getProductId() {
        return json.optString("productId");
    }

    @Override
    public String toString() {
        return "ProductDetail: " + json;
    }
}
