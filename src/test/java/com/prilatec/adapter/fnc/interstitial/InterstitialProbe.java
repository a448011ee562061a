/*
 * Returns its argument unchanged, so a reflective load call can prove it reached this method.
 */
package com.prilatec.adapter.fnc.interstitial;

/** A test adapter of the interstitial format, for the adapter look-up rule in AdapterLookupAndWeightTest. */
public class InterstitialProbe {
    public Object loadInterstitial(Object arg) {
        return arg;
    }
}
