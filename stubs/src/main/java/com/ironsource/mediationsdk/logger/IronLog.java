// Stand-in for the IronSource SDK, which can't be had here: only the members this project calls.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

/** The SDK's log channels: each writes to logcat under its own tag. */
public enum IronLog {
    API;

    public void error(String message) {
        Log.e("IronSource" + name(), message);
    }
}
