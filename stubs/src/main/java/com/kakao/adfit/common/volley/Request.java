// Stand-in for the AdFit SDK (Kakao), which can't be had here: only the members this project calls.
package com.kakao.adfit.common.volley;

import com.kakao.adfit.network.NetworkResponse;
import com.kakao.adfit.network.RetryPolicy;

/**
 * One HTTP request. The queue that sends it hands the response to parseNetworkResponse, then the
 * result to deliverResponse or the error to deliverError.
 */
public abstract class Request<T> {
    /** HTTP methods. */
    public interface Method {
        int GET = 0;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private boolean shouldCache = true;
    private RetryPolicy retryPolicy;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public final Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    public abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
