// Stand-in for the AdColony SDK, which can't be had here: only the members this project calls.
package com.adcolony.sdk;

/** The reward of a zone's ad. */
public class AdColonyReward {
    private final boolean success;

    AdColonyReward(boolean success) {
        this.success = success;
    }

    /** Whether the reward was earned. */
    public boolean success() {
        return success;
    }
}
