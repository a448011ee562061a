// Stand-in for the Vungle SDK (com.vungle.warren), which can't be had here: only the members this project calls.
package com.vungle.warren;

/** A banner's settings: its size. */
public class e_2 {
    private AdConfig.AdSize size = AdConfig.AdSize.BANNER;

    /** Sets the banner size. */
    public void c(AdConfig.AdSize size) {
        this.size = size;
    }

    /** The banner size. */
    public AdConfig.AdSize a() {
        return size;
    }
}
