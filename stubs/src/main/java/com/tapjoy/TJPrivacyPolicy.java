// Stand-in for the Tapjoy SDK, which can't be had here: only the members this project calls.
package com.tapjoy;

public class TJPrivacyPolicy {
    private static final TJPrivacyPolicy INSTANCE = new TJPrivacyPolicy();

    private boolean belowConsentAge;

    public static TJPrivacyPolicy getInstance() {
        return INSTANCE;
    }

    public void setBelowConsentAge(boolean belowConsentAge) {
        this.belowConsentAge = belowConsentAge;
    }
}
