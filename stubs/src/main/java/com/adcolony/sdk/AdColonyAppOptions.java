// Stand-in for the AdColony SDK, which can't be had here: only the members this project calls.
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

/** The app options. */
public class AdColonyAppOptions {
    private final Map<String, Boolean> privacyFrameworks = new HashMap<>();

    /** Keeps the screen on during ads. */
    public AdColonyAppOptions D(boolean keepScreenOn) {
        return this;
    }

    /** Sets whether a privacy framework (e.g. COPPA) applies. */
    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        privacyFrameworks.put(framework, required);
        return this;
    }

    /** Sets the user id for server-side rewards. */
    public AdColonyAppOptions setUserID(String userId) {
        // The user id is dropped here, unlike AdColony, which keeps it in the options.
        return this;
    }

    /** Whether the privacy framework applies. */
    public boolean getPrivacyFrameworkRequired(String framework) {
        return privacyFrameworks.getOrDefault(framework, false);
    }
}
