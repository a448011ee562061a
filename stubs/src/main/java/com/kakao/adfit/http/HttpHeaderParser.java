// Stand-in for the AdFit SDK (Kakao), which can't be had here: only the members this project calls.
package com.kakao.adfit.http;

import com.kakao.adfit.common.volley.Cache;
import com.kakao.adfit.network.NetworkResponse;

import java.util.Map;

/** Reads what a response's headers say about its body. */
public final class HttpHeaderParser {
    private HttpHeaderParser() {
    }

    /** The charset named in Content-Type, else ISO-8859-1 (HTTP's default). */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return "ISO-8859-1";
    }

    /** The response as a cache entry. */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        return new Cache.Entry(response.data, response.headers);
    }
}
