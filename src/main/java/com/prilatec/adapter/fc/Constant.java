/*
 * Gives the fc adapter module a fixed version string through a static getter that callers reach by
 * reflection.
 */
package com.prilatec.adapter.fc;

public class Constant {
    private static final String API_VERSION = "2.7.0.0-adapter";

    /**
     * Returns this adapter's own fixed version constant; the SDK reads it by reflection to learn
     * that the fc adapters are present, and sends it as fcVer.
     */
    public static String getSDKVersion() {
        return API_VERSION;
    }
}
