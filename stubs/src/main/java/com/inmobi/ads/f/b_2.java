// Stand-in for the InMobi SDK, which can't be had here: only the members this project calls.
package com.inmobi.ads.f;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.a;

import java.util.Map;

/** The full-screen ad's event listener; every event is optional. */
public abstract class b_2 {
    public void onAdFetchSuccessful(com.inmobi.ads.b_2 ad, a info) {
    }

    public void onAdLoadSucceeded(com.inmobi.ads.b_2 ad, a info) {
    }

    public void onAdLoadFailed(com.inmobi.ads.b_2 ad, InMobiAdRequestStatus status) {
    }

    public void onAdWillDisplay(com.inmobi.ads.b_2 ad) {
    }

    public void onAdDisplayed(com.inmobi.ads.b_2 ad, a info) {
    }

    public void onAdDisplayFailed(com.inmobi.ads.b_2 ad) {
    }

    public void onRewardsUnlocked(com.inmobi.ads.b_2 ad, Map<Object, Object> rewards) {
    }

    public void onAdClicked(com.inmobi.ads.b_2 ad, Map<Object, Object> params) {
    }

    public void onAdDismissed(com.inmobi.ads.b_2 ad) {
    }

    public void onUserLeftApplication(com.inmobi.ads.b_2 ad) {
    }
}
