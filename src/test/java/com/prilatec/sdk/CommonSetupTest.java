/*
 * Runs the SDK's app-facing setup under Robolectric and checks the results through the log tag
 * Common.LOG_NAME and through getADID. The first test waits for the test unit's load message, then
 * checks that initialisation completion was logged. The second shows that refusing GDPR consent
 * replaces the device's advertising ID with a per-install ID that stays the same across calls.
 */
package com.prilatec.sdk;

import static adserver.AdServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.prilatec.sdk.userinfo.consent.Consent;

import ad.helper.openbidding.BidmadCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** SDK setup as an app calls it. */
@RunWith(RobolectricTestRunner.class)
public class CommonSetupTest {

    private static boolean logged(String message) {
        // A suffix match: a log line counts if it ends with the message, whatever text comes
        // before it.
        return ShadowLog.getLogsForTag(Common.LOG_NAME).stream().anyMatch(l -> l.msg.endsWith(message));
    }

    @Test
    public void initializeSdkInitialisesTheAdsSdkThenLoadsTheTestUnit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BidmadCommon.setDebugging(true);
        BidmadCommon.initializeSdk(activity);
        await("the test unit's load", () -> logged("Common TEST AD onAdLoaded"));
        // Checked only after the await, so initialisation is expected to be logged by the time the
        // test unit has loaded.
        assertEquals(true, logged("Common onInitializationComplete"));
    }

    @Test
    public void theAdIdIsTheDevicesUntilConsentIsRefusedThenOnePerInstall() throws Exception {
        Context context = Robolectric.buildActivity(Activity.class).setup().get().getApplicationContext();
        String advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        assertEquals(advertisingId, Common.getADID(context));

        new Consent(context).setGdprConsent(false);
        String perInstall = Common.getADID(context);
        assertNotEquals(advertisingId, perInstall);
        // A second call returns the same per-install ID, so the ID is not regenerated on each
        // call.
        assertEquals(perInstall, Common.getADID(context));
        // isGetAdid reads "N" once the per-install ID is in use.
        assertEquals("N", Common.isGetAdid);
    }
}
