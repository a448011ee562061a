// Stand-in for ONE store IAP v17 (com.onestore.iap.api), which can't be had here: only the members this project calls.
package com.onestore.iap.api;

/** Why a request failed: a code and its description. */
public final class IapResult {
    private final int code;
    private final String description;

    IapResult(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return code + " " + description;
    }
}
