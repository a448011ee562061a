// Stand-in for the InMobi SDK, which can't be had here: only the members this project calls.
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
