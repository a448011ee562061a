// Stand-in for the AdFit SDK (Kakao), which can't be had here: only the members this project calls.
package com.kakao.adfit.ads;

/** What an app hears about one ad. */
public interface AdListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdClicked();
}
