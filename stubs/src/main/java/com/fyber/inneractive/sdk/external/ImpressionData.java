// Stand-in for the Fyber Marketplace SDK, which can't be had here: only the members this project calls.
package com.fyber.inneractive.sdk.external;

/** What an impression was paid for; the project only prints it. */
public class ImpressionData {
    private final String spotId;

    ImpressionData(String spotId) {
        this.spotId = spotId;
    }

    @Override
    public String toString() {
        return "ImpressionData{spot=" + spotId + "}";
    }
}
