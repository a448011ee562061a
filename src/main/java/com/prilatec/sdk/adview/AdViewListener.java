/*
 * Receives ad outcomes: a failed load, a load with a string, a click.
 */
package com.prilatec.sdk.adview;

public interface AdViewListener {
    void onFailedAd();
    void onLoadAd(String which);
    void onClickAd();
}
