/*
 * Fixes the game's process-wide region and, at process start, hooks Adjust's lifecycle callbacks
 * into every Activity.
 */
package com.beldalor.nativesdk.Impl;

import android.app.Application;

import com.beldalor.nativesdk.natives.AdjustLifecycleCallbacks;

/**
 * The game's Application (named in the manifest): the region the build is for, and Adjust's session
 * tracking for every Activity of the game.
 */
public class NAdjustSDK_Application extends Application {

    public enum COUNTRYTYPE { JP, TW, NA }

    /** The region whose sign-in client id NGooglePlaySDK_Impl asks for. */
    public static COUNTRYTYPE Country = COUNTRYTYPE.NA;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered in onCreate, before any Activity starts, so the callbacks see the first
        // Activity too.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }
}
