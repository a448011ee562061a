// Stand-in for the AppLovin SDK, which can't be had here: only the members this project calls.
package com.applovin.sdk;

/** A loaded ad of a zone; it shows once. */
public class AppLovinAd {
    public final String zoneId;
    public boolean shown;

    AppLovinAd(String zoneId) {
        this.zoneId = zoneId;
    }
}
