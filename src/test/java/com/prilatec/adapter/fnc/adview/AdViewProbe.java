/*
 * Echoes its argument back, so a reflective load call proves its dispatch.
 */
package com.prilatec.adapter.fnc.adview;

/** A test adapter of the adview format, for the adapter look-up rule in AdapterLookupAndWeightTest. */
public class AdViewProbe {
    public Object loadAdView(Object arg) {
        return arg;
    }
}
