// Stand-in for the Adfit SDK, which can't be had here: only the members this project calls.
package com.kakao.adfit.ads;

/** What a banner reports: loaded, failed with the SDK's error code (302: no ad), clicked. */
public interface AdListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdClicked();
}
