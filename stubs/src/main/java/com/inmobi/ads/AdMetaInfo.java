// Stand-in for the InMobi SDK, which can't be had here: only the members this project calls.
package com.inmobi.ads;

/** A loaded ad's meta info. */
public class AdMetaInfo {
    private final long placementId;

    AdMetaInfo(long placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "placement " + placementId;
    }
}
