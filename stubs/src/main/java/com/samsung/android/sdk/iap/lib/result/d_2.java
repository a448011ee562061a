// Stand-in for the Samsung in-app purchase helper library, which can't be had here: only the members this project calls.
package com.samsung.android.sdk.iap.lib.result;

/** A product the user owns, as the store's JSON. */
public class d_2 {
    private final String json;

    public d_2(String json) {
        this.json = json;
    }

    public String u() {
        return json;
    }
}
