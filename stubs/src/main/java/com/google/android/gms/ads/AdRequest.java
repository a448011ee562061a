// Stand-in for Google Mobile Ads (play-services-ads), which can't be had here: only the members this project calls.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest() {
    }

    /** The ad server's answer to this request for a unit: null when it fills, else the load error. */
    public LoadAdError errorFor(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: no ad unit id", MobileAds.ERROR_DOMAIN);
        }
        // Fill depends only on the unit id here; the real request goes to the ad server.
        if (adUnitId.contains("nofill")) {
            return new LoadAdError(ERROR_CODE_NO_FILL, "No fill for " + adUnitId, MobileAds.ERROR_DOMAIN);
        }
        return null;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
