// Stand-in for the IronSource SDK, which can't be had here: only the members this project calls.
package com.ironsource.mediationsdk.model;

public class InterstitialPlacement {
    private final String placementName;

    public InterstitialPlacement(String placementName) {
        this.placementName = placementName;
    }

    public String getPlacementName() {
        return placementName;
    }
}
