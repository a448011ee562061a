// Stand-in for the Fyber Marketplace SDK, which can't be had here: only the members this project calls.
package com.fyber.inneractive.sdk.external;

public interface OnFyberMarketplaceInitializedListener {
    enum FyberInitStatus {
        SUCCESSFULLY,
        INVALID_APP_ID
    }

    void onFyberMarketplaceInitialized(FyberInitStatus status);
}
