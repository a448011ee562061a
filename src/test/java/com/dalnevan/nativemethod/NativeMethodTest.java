/*
 * Checks NativeMethod, the static calls the game uses for screen brightness, the store page and
 * the support page, all made through the Activity given to Initialize. With no Activity the
 * getters answer -1 and MarketMove starts nothing. With one, the setters write the system
 * settings, the getters read them back, and both open calls start ACTION_VIEW intents. When no
 * activity can handle those intents, the calls do not throw.
 */
package com.dalnevan.nativemethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class NativeMethodTest {

    @Test
    public void theGameDrivesBrightnessMarketAndSupportThroughTheActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);

        // before Initialize (an earlier one is undone by a null Activity) nothing is read or started
        NativeMethod.Initialize(null);
        // -1 is the answer when there is no Activity to read through; it is not a brightness
        // level.
        assertEquals(-1, NativeMethod.GetScreenBrightness());
        assertEquals(-1, NativeMethod.GetScreenBrightnessMode());
        NativeMethod.MarketMove();
        assertNull(shadowApp.getNextStartedActivity());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeMethod.Initialize(activity);

        NativeMethod.SetScreenBrightness(77);
        // The value is read straight from the system settings, which shows that the setter writes
        // there.
        assertEquals(77, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(77, NativeMethod.GetScreenBrightness());
        NativeMethod.SetScreenBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, NativeMethod.GetScreenBrightnessMode());
        NativeMethod.SetScreenBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // The mode is read from the settings directly as well, so it is the stored value that is
        // checked, not only the getter's answer.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));

        NativeMethod.MarketMove();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());

        NativeMethod.OpenCustomerService("https://support.example/cs?id=7");
        Intent support = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        assertEquals("https://support.example/cs?id=7", support.getDataString());

        // on a device with no store and no browser both calls are logged, not thrown into the game
        shadowApp.checkActivities(true);
        NativeMethod.MarketMove();
        NativeMethod.OpenCustomerService("https://support.example/cs?id=7");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
