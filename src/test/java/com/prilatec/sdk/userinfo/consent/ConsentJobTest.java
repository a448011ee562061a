/*
 * Checks Consent, the stored GDPR choice, and GoogleGDPRConsent, the UMP consent form flow, from
 * four callers. These are an app listener, Unity messages in UnityPlayer.sent, native callbacks in
 * NativeHost and a Flutter channel through FlutterHost. freshStart clears the static instance by
 * reflection and empties the Unity and native records. Each step makes one call, then turns the
 * main looper with await until that caller's record reaches the expected count. So events are
 * checked one at a time, in order: info update, form load, form dismissal.
 */
package com.prilatec.sdk.userinfo.consent;

import static adserver.AdServerRule.await;
import static adserver.UnityCalls.call;
import static adserver.UnityCalls.callStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.google.android.ump.FormError;
import com.prilatec.sdk.userinfo.consent.Consent.GDPRConsentStatus;
import com.prilatec.sdk.userinfo.consent.GoogleGDPRConsent.ConsentStatus;
import com.unity3d.player.UnityPlayer;

import ad.helper.openbidding.FlutterHost;

import nativehost.NativeHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.IntSupplier;

/**
 * The stored GDPR choice, and Google's consent form (the UMP stand-in) driven as an app, a Unity game
 * a game's C++ and a Flutter app drive it, with what reaches each.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentJobTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Filled by the listener while await turns the main looper, then compared whole by the tests.
     */
    private final List<String> heard = new ArrayList<>();

    /** An app's listener: each event, with the error's code and message. */
    private final GoogleGDPRListener listener = new GoogleGDPRListener() {
        private void hear(String event, FormError error) {
            // An event with an error becomes "name code message", e.g. "onConsentFormLoadFailure 3
            // No available form can be built"; without an error it is the name alone.
            heard.add(event + (error == null ? "" : " " + error.getErrorCode() + " " + error.getMessage()));
        }

        @Override
        public void onConsentFormDismissed(FormError formError) {
            hear("onConsentFormDismissed", formError);
        }

        @Override
        public void onConsentFormLoadFailure(FormError formError) {
            hear("onConsentFormLoadFailure", formError);
        }

        @Override
        public void onConsentFormLoadSuccess() {
            hear("onConsentFormLoadSuccess", null);
        }

        @Override
        public void onConsentInfoUpdateFailure(FormError formError) {
            hear("onConsentInfoUpdateFailure", formError);
        }

        @Override
        public void onConsentInfoUpdateSuccess() {
            hear("onConsentInfoUpdateSuccess", null);
        }
    };

    /** Each test is a fresh start of the app: getInstance keeps its first instance for the process. */
    @Before
    public void freshStart() throws Exception {
        Field shared = GoogleGDPRConsent.class.getDeclaredField("sharedInstance");
        shared.setAccessible(true);
        // sharedInstance is private and static, so reflection sets it to null; otherwise
        // getInstance would return the instance a previous test set up.
        shared.set(null, null);
        UnityPlayer.clear();
        NativeHost.clear();
    }

    @Test
    public void theStoredChoiceIsReadBackByTheAppAndByUnity() {
        // callStatic reaches unityInstatnce, under its name as it stands. With only an activity,
        // the choice reads as UNUSE, which other platforms get as -2.
        Consent unity = (Consent) callStatic(Consent.class, "unityInstatnce", activity);
        assertEquals(GDPRConsentStatus.UNUSE, unity.getGdprConsent());
        assertEquals(-2, unity.getGdprConsentForOtherPlatform());

        // The mapping for other platforms is UNKWON -1 before anything is stored, then YES 1 and
        // NO 0. Only the last two count as obtained.
        Consent consent = Consent.getInstance(activity, true);
        assertEquals(GDPRConsentStatus.UNKWON, consent.getGdprConsent());
        assertEquals(-1, consent.getGdprConsentForOtherPlatform());
        assertFalse(consent.isConsentObtain());

        consent.setGdprConsent(true);
        assertEquals(GDPRConsentStatus.YES, consent.getGdprConsent());
        assertEquals(1, consent.getGdprConsentForOtherPlatform());
        assertTrue(consent.isConsentObtain());

        // a stored choice wins over the area flag that Unity turns off
        ((Consent) callStatic(Consent.class, "unityInstatnce", activity, false)).setGdprConsent(false);
        assertEquals(GDPRConsentStatus.NO, consent.getGdprConsent());
        assertEquals(0, consent.getGdprConsentForOtherPlatform());
        assertTrue(consent.isConsentObtain());
    }

    /** Makes the call, then runs the main looper until the count of what was heard reaches events. */
    private static void step(Runnable call, int events, IntSupplier heard) {
        // The call runs first, so whatever it posts is queued before await turns the looper. heard
        // is a supplier, so each caller's own record is counted.
        call.run();
        await(events + " events", () -> heard.getAsInt() == events);
    }

    @Test
    public void anAppInTheEeaLoadsAndShowsTheFormAndTheCompletedFormIsStoredAsARefusal() {
        GoogleGDPRConsent gdpr = GoogleGDPRConsent.getInstance(activity);
        gdpr.setListener(listener);
        // The true flag makes the test device count as inside the EEA, so the update gives
        // REQUIRED with a form available.
        gdpr.setDebug("test-device", true);
        step(gdpr::requestConsentInfoUpdate, 1, heard::size);
        assertEquals(ConsentStatus.REQUIRED, gdpr.getConsentStatus());
        assertTrue(gdpr.isConsentFormAvailable());

        step(gdpr::loadForm, 2, heard::size);
        step(gdpr::showForm, 3, heard::size);
        assertEquals(Arrays.asList("onConsentInfoUpdateSuccess", "onConsentFormLoadSuccess", "onConsentFormDismissed"), heard);
        assertEquals(ConsentStatus.OBTAINED, gdpr.getConsentStatus());
        // as its comments say, a completed form with no local choice is stored as NO
        assertEquals(GDPRConsentStatus.NO, new Consent(activity).getGdprConsent());

        // reset returns the status to UNKNOWN, and no form is available until the next update.
        gdpr.reset();
        assertEquals(ConsentStatus.UNKNOWN, gdpr.getConsentStatus());
        assertFalse(gdpr.isConsentFormAvailable());
    }

    @Test
    public void outsideTheEeaNoFormLoadsAndWithoutANetworkTheRequestFails() {
        GoogleGDPRConsent gdpr = new GoogleGDPRConsent(activity);
        gdpr.setListener(listener);
        gdpr.setDebug("test-device", false);
        step(gdpr::requestConsentInfoUpdate, 1, heard::size);
        assertEquals(ConsentStatus.NOT_REQUIRED, gdpr.getConsentStatus());
        assertFalse(gdpr.isConsentFormAvailable());
        // With no form required, loadForm fails with code 3 instead of loading.
        step(gdpr::loadForm, 2, heard::size);

        // With no active network, the next update fails with code 2. The stored choice stays UNUSE
        // because no form was completed.
        shadowOf((ConnectivityManager) activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        step(gdpr::requestConsentInfoUpdate, 3, heard::size);
        assertEquals(Arrays.asList("onConsentInfoUpdateSuccess", "onConsentFormLoadFailure 3 No available form can be built",
                "onConsentInfoUpdateFailure 2 No internet connection"), heard);
        assertEquals(GDPRConsentStatus.UNUSE, new Consent(activity).getGdprConsent());
    }

    @Test
    public void unityGetsEachStepOfTheFormAsAMessage() {
        Object gdpr = callStatic(GoogleGDPRConsent.class, "getInstance", activity);
        call(gdpr, "setListenerForUnity");
        call(gdpr, "setDebug", "test-device", true);
        // Each event goes to BidmadManager with a text field: empty on success, and a fixed
        // sentence when a dismissal has no FormError.
        step(() -> call(gdpr, "requestConsentInfoUpdate"), 1, () -> UnityPlayer.sent().size());
        step(() -> call(gdpr, "loadForm"), 2, () -> UnityPlayer.sent().size());
        step(() -> call(gdpr, "showForm"), 3, () -> UnityPlayer.sent().size());
        // a form shows once: a second show ends in an error
        step(() -> call(gdpr, "showForm"), 4, () -> UnityPlayer.sent().size());
        assertEquals(Arrays.asList("BidmadManager onConsentInfoUpdateSuccess ", "BidmadManager onConsentFormLoadSuccess ",
                "BidmadManager onConsentFormDismissed FormError Instance is Null",
                "BidmadManager onConsentFormDismissed Error [Message : The form was shown already][Code : 3]"), UnityPlayer.sent());
    }

    @Test
    public void theGamesNativeSideGetsEachStepOfTheFormAsACallback() throws Exception {
        // NativeHost is loaded before setListenerForCpp. callLines renders each callback as
        // class.method(args).
        NativeHost.load();
        GoogleGDPRConsent gdpr = GoogleGDPRConsent.getInstance(activity);
        gdpr.setListenerForCpp();
        gdpr.setDebug("test-device", true);
        step(gdpr::requestConsentInfoUpdate, 1, () -> NativeHost.calls().size());
        step(gdpr::loadForm, 2, () -> NativeHost.calls().size());
        step(gdpr::showForm, 3, () -> NativeHost.calls().size());
        assertEquals(Arrays.asList("GoogleGDPRConsent.onConsentInfoUpdateSuccessCb()", "GoogleGDPRConsent.onConsentFormLoadSuccessCb()",
                "GoogleGDPRConsent.onConsentFormDismissedCb(Form closed)"), NativeHost.callLines());
    }

    @Test
    public void dartGetsEachStepOfTheFormOverTheConsentChannel() throws Exception {
        FlutterHost flutter = new FlutterHost();
        // initGDPRforGoogle returns the channel's name; every later consent call and event goes
        // over that channel.
        String channel = (String) flutter.common("initGDPRforGoogle", null);
        IntSupplier events = () -> flutter.messenger.events(channel).size();
        flutter.messenger.send(channel, "setListener", null);
        HashMap<String, Object> debug = new HashMap<>();
        debug.put("testDeviceId", "test-device");
        // testDeviceId and isTestEurope carry the same two values that setDebug takes in the other
        // tests.
        debug.put("isTestEurope", true);
        flutter.messenger.send(channel, "setDebug", debug);
        step(() -> flutter.messenger.send(channel, "requestConsentInfoUpdate", null), 1, events);
        assertEquals(ConsentStatus.REQUIRED, flutter.messenger.send(channel, "getConsentStatus", null));
        assertEquals(true, flutter.messenger.send(channel, "isConsentFormAvailable", null));

        step(() -> flutter.messenger.send(channel, "loadForm", null), 2, events);
        step(() -> flutter.messenger.send(channel, "showForm", null), 3, events);
        assertEquals(Arrays.asList("onConsentInfoUpdateSuccess null", "onConsentFormLoadSuccess null",
                "onConsentFormDismissed FormError Instance is Null"), flutter.messenger.events(channel));
        flutter.messenger.send(channel, "reset", null);
        assertEquals(ConsentStatus.UNKNOWN, flutter.messenger.send(channel, "getConsentStatus", null));
    }
}
