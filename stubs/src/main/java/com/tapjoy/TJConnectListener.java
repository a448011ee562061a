// Stand-in for the Tapjoy SDK, which can't be had here: only the members this project calls.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
