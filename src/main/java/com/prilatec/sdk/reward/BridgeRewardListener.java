/*
 * Receives the ad lifecycle events that BaseReward forwards; only loadAd and loadFailed also
 * receive the ad entry.
 */
package com.prilatec.sdk.reward;

import com.prilatec.sdk.AdEntry;

public interface BridgeRewardListener {
    void loadAd(AdEntry adEntryInfo);

    void loadClicked();

    void loadClosed();

    void loadCompleted();

    void loadFailed(String status, AdEntry adEntryInfo);

    void loadOpened();

    void loadSkipped();

    void showAd();
}
