// Stand-in for the AdFit SDK (Kakao), which can't be had here: only the members this project calls.
package com.kakao.adfit.ads;

/** Load failures with the codes an app's AdListener.onAdFailed receives. */
public enum AdError {
    HTTP_FAILED(202),
    INVALID_AD(301),
    NO_AD(302);

    private final int errorCode;

    AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
