// Stand-in for the Samsung in-app purchase helper library, which can't be had here: only the members this project calls.
package com.samsung.android.sdk.iap.lib.h;

/** A consumed purchase, as the store's JSON. */
public class b_2 {
    private final String json;

    public b_2(String json) {
        this.json = json;
    }

    public String b() {
        return json;
    }
}
