// Stand-in for the AdFit SDK (Kakao), which can't be had here: only the members this project calls.
package com.kakao.adfit.network;

/** A timeout, a number of retries and the factor that grows the timeout on each retry. */
public class DefaultRetryPolicy implements RetryPolicy {
    public final int timeoutMillis;
    public final int maxRetries;
    public final float backoffMultiplier;

    public DefaultRetryPolicy(int timeoutMillis, int maxRetries, float backoffMultiplier) {
        this.timeoutMillis = timeoutMillis;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}
