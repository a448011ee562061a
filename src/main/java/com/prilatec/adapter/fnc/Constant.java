/*
 * Holds the adapter's shared constants: log tag, request timer value, network key and version
 * string.
 */
package com.prilatec.adapter.fnc;

public class Constant {
    public static final String LOG_NAME = "BidmadFNCAdaptor";
    public static final int TIMER_REQUEST = 5000;

    public static final String FNC_NETWORK = "FNCNetworkConnect";

    private static final String API_VERSION = "2.7.0.0-adapter";

    /**
     * Exposes the private version string unchanged.
     */
    public static String getSDKVersion() {
        return API_VERSION;
    }
}
