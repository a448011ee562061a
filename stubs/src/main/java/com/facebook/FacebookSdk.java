// Stand-in for the Facebook SDK, which can't be had here: only the members this project calls.
package com.facebook;

import android.content.Context;

/**
 * Holds the application context, which the SDK takes at app start through its provider
 * (internal.FacebookInitProvider, named in the manifest); getApplicationContext() before that
 * throws, as the SDK does when it is not initialised.
 */
public final class FacebookSdk {
    private static volatile Context applicationContext;

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            // The Facebook SDK throws FacebookSdkNotInitializedException here instead.
            throw new IllegalStateException("no application context yet: the app has not started");
        }
        return applicationContext;
    }

    /** Called by the SDK's provider at app start. */
    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
