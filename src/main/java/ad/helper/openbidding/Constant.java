/*
 * Holds the open-bidding helper layer's fixed version string and hands it out through one static
 * getter.
 */
package ad.helper.openbidding;

public class Constant {
    private static final String API_VERSION = "2.7.0.0-helper";

    /**
     * Returns this layer's own fixed version constant, sent with each log as obhVer.
     */
    public static String getSDKVersion() {
        return API_VERSION;
    }
}
