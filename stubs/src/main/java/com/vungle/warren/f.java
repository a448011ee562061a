// Stand-in for the Vungle SDK (com.vungle.warren), which can't be had here: only the members this project calls.
package com.vungle.warren;

/** Banners: loaded like any placement, then rendered in a view of their size. */
public class f {
    /** Loads a banner for the placement. */
    public static void i(String placementId, e_2 config, r callback) {
        Vungle.loadAd(placementId, callback);
    }

    /** Whether a banner of the placement is loaded. */
    public static boolean c(String placementId, AdConfig.AdSize size) {
        return Vungle.canPlayAd(placementId);
    }

    /** The loaded banner's view, or null if none is loaded. */
    public static k0 f(String placementId, e_2 config, a0 callback) {
        if (!Vungle.loaded.remove(placementId)) {
            return null;
        }
        return new k0(Vungle.context, placementId, config.a(), callback);
    }
}
