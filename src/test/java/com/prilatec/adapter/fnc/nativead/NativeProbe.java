/*
 * Echoes its argument back, so a reflective load call proves its dispatch.
 */
package com.prilatec.adapter.fnc.nativead;

/** A test adapter of the nativead format, for the adapter look-up rule in AdapterLookupAndWeightTest. */
public class NativeProbe {
    public Object loadNativeAd(Object arg) {
        return arg;
    }
}
