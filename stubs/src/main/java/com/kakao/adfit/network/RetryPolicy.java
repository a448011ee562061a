// Stand-in for the AdFit SDK (Kakao), which can't be had here: only the members this project calls.
package com.kakao.adfit.network;

/** How long a request waits and how often it is tried again. */
public interface RetryPolicy {
}
