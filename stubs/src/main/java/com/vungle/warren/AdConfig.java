// Stand-in for the Vungle SDK (com.vungle.warren), which can't be had here: only the members this project calls.
package com.vungle.warren;

/** Play settings; none changes what the stand-in plays. */
public class AdConfig {
    public enum AdSize {
        BANNER(320, 50), VUNGLE_MREC(300, 250);

        final int width;
        final int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** Sets the ad orientation. */
    public void i(int orientation) {
    }

    /** Sets whether the ad starts muted. */
    public void j(boolean muted) {
    }
}
