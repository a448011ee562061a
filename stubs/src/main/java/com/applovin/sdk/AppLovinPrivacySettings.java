// Stand-in for the AppLovin SDK, which can't be had here: only the members this project calls.
package com.applovin.sdk;

import android.content.Context;

/** The privacy flags the app set, kept for the SDK (null: never set). */
public class AppLovinPrivacySettings {
    public static Boolean hasUserConsent;
    public static Boolean isAgeRestrictedUser;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }

    public static void setIsAgeRestrictedUser(boolean restricted, Context context) {
        isAgeRestrictedUser = restricted;
    }
}
