/*
 * Holds build metadata as static final compile-time constants. Java inlines these values into
 * every class that reads them, so a change here only takes effect once those classes are
 * recompiled.
 */
package d.g.buildinfo;

public final class BuildInfo {

    public static final String PACKAGE_NAME = "com.onestore.iap.sdk";

    /**
     * Debug
     */
    public static final boolean DEBUG = false;

    /**
     * Build Type
     */
    public static final String BUILD_TYPE = "release";

    /**
     * Build Flavor
     */
    public static final String BUILD_FLAVOR = "";

    /**
     * Version Code
     */
    public static final int VERSION_CODE = 2;

    /**
     * Version Name
     */
    public static final String VERSION_NAME = "17.01.00";

}
