/*
 * Echoes its argument from the load method and answers getCurrency with a prefixed string, so
 * tests see which method ran.
 */
package com.prilatec.adapter.fnc.offerwall;

/** A test adapter of the offerwall format, for the adapter look-up rule in AdapterLookupAndWeightTest. */
public class OfferwallProbe {
    public Object loadOfferwall(Object arg) {
        return arg;
    }

    /** Reached under its literal name, as BaseOfferwall calls initSDK, getCurrency and spendCurrency. */
    public static Object getCurrency(Object arg) {
        // With the argument "offerwall" this returns "currency offerwall".
        return "currency " + arg;
    }
}
