// Stand-in for the AdFit SDK (Kakao), which can't be had here: only the members this project calls.
package com.kakao.adfit.common.volley;

import java.util.Map;

/** Responses kept for later requests. */
public interface Cache {
    /** One kept response: its body and headers. */
    class Entry {
        public final byte[] data;
        public final Map<String, String> responseHeaders;

        public Entry(byte[] data, Map<String, String> responseHeaders) {
            this.data = data;
            this.responseHeaders = responseHeaders;
        }
    }
}
