// Stand-in for the Vungle SDK (com.vungle.warren), which can't be had here: only the members this project calls.
package com.vungle.warren;

/** A banner's settings: its size. */
public class BannerAdConfig {
    private AdConfig.AdSize size = AdConfig.AdSize.BANNER;

    /** Sets the banner size. */
    public void setAdSize(AdConfig.AdSize size) {
        this.size = size;
    }

    /** The banner size. */
    public AdConfig.AdSize getAdSize() {
        return size;
    }
}
