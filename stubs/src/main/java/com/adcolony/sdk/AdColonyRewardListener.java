// Stand-in for the AdColony SDK, which can't be had here: only the members this project calls.
package com.adcolony.sdk;

/** The reward listener. */
public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
