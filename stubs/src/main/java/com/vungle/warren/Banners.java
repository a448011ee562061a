// Stand-in for the Vungle SDK (com.vungle.warren), which can't be had here: only the members this project calls.
package com.vungle.warren;

/** Banners: loaded like any placement, then rendered in a view of their size. */
public class Banners {
    /** Loads a banner for the placement. */
    public static void loadBanner(String placementId, BannerAdConfig config, LoadAdCallback callback) {
        Vungle.loadAd(placementId, callback);
    }

    /** Whether a banner of the placement is loaded. */
    public static boolean canPlayAd(String placementId, AdConfig.AdSize size) {
        return Vungle.canPlayAd(placementId);
    }

    /** The loaded banner's view, or null if none is loaded. */
    public static VungleBanner getBanner(String placementId, BannerAdConfig config, PlayAdCallback callback) {
        if (!Vungle.loaded.remove(placementId)) {
            return null;
        }
        return new VungleBanner(Vungle.context, placementId, config.getAdSize(), callback);
    }
}
