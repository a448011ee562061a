// Stand-in for the AdFit SDK (Kakao), which can't be had here: only the members this project calls.
package com.kakao.adfit.ads;

import com.kakao.adfit.common.volley.VolleyError;
import com.kakao.adfit.tracking.AdOptions;

/** An ad response that was received but holds no usable ad. */
public class AdParseError extends VolleyError {
    private final AdError error;
    private final AdOptions options;

    public AdParseError(AdError error, String message) {
        this(error, message, null);
    }

    public AdParseError(AdError error, String message, AdOptions options) {
        super(message);
        this.error = error;
        this.options = options;
    }

    public int getErrorCode() {
        return error.getErrorCode();
    }

    public AdOptions getOptions() {
        return options;
    }
}
