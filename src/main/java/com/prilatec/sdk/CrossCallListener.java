/*
 * Hook through which a waterfall hands one entry to outside code for loading.
 */
package com.prilatec.sdk;

/**
 * Called when a waterfall reaches an entry that the wrapping layer loads itself (an open-bidding
 * entry); the wrapper answers through the ad view's processCallResult.
 */
public interface CrossCallListener {
    void onCalled(AdEntry entry);
}
