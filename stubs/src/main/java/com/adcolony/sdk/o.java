// Stand-in for the AdColony SDK, which can't be had here: only the members this project calls.
package com.adcolony.sdk;

/** A zone. */
public class o {
    private final String zoneId;

    o(String zoneId) {
        this.zoneId = zoneId;
    }

    /** The zone id. */
    public String o() {
        return zoneId;
    }
}
