// Stand-in for the Samsung in-app purchase helper library, which can't be had here: only the members this project calls.
package com.samsung.android.sdk.iap.lib.result;

/** A completed payment's purchase, as the store's JSON. */
public class f {
    private final String json;

    public f(String json) {
        this.json = json;
    }

    public String w() {
        return json;
    }
}
