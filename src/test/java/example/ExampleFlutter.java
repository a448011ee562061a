/*
 * Plays both the Flutter engine and a Dart app against the plugin host. FlutterHost supplies the
 * messenger, the platform-view registry and the activity, and its common method answers calls on
 * the plugin's shared channel. The init calls there return the channel name of each ad, which is
 * then used both to send method calls and to read back the events recorded for that channel. The
 * reward and the interstitial are both loaded before any waiting, so they load side by side. Only
 * showing is sequential: the interstitial is shown after the reward has closed, and the banner's
 * load is checked last.
 */
package example;

import static adserver.AdServerRule.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.helper.openbidding.FlutterHost;

import adserver.AdServerRule;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * The Flutter example: what the Flutter engine and a Dart app do and no more, under Robolectric
 * against the ad-server stand-in (`mvn -B test -Dtest=ExampleFlutter`). The engine attaches the
 * plugin; the Dart app sets the SDK up, loads a rewarded ad and an interstitial over their channels
 * and shows each once it hears onLoadAd, and embeds the banner widget until it goes away. The
 * engine's messenger prints each call from Dart, its reply and each event back ("[flutter] ...").
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleFlutter {
    @Rule
    public AdServerRule server = new AdServerRule();

    @Test
    public void run() throws Exception {
        FlutterHost engine = new FlutterHost();
        BinaryMessenger dart = engine.messenger;
        // The SDK is initialized on the common channel before any ad channel is opened.
        engine.common("initializeSdk", null);

        // The returned channel name is the key for both dart.send and dart.events for this ad.
        String reward = (String) engine.common("initRewardChannel", null);
        dart.send(reward, "makeReward", null);
        dart.send(reward, "setAdInfo", "reward-failover");
        dart.send(reward, "load", null);

        String interstitial = (String) engine.common("initInterstitialChannel", null);
        dart.send(interstitial, "makeInterstitial", null);
        dart.send(interstitial, "setAdInfo", "interstitial-single");
        dart.send(interstitial, "load", null);

        // the Dart app builds the banner widget: the engine makes its platform view
        engine.common("initBannerWidget", null);
        // The view id passed here, 1, is what the banner's channel name below ends in
        // ("Widget_1"); a different id would need the matching suffix.
        PlatformView widget = engine.registry.createView(engine.activity, "BidmadBannerWidget", 1, new HashMap<>());
        String banner = "com.bidmad.sdk.banner/Widget_1";
        dart.send(banner, "setAdInfo", "banner-single");
        dart.send(banner, "loadWidget", null);

        // Events are recorded as "event zone" strings, so this waits for exactly "onLoadAd
        // reward-failover" on the reward's channel.
        await("the rewarded ad's onLoadAd", () -> dart.events(reward).contains("onLoadAd reward-failover"));
        dart.send(reward, "show", null);
        await("the rewarded ad's onCloseAd", () -> dart.events(reward).contains("onCloseAd reward-failover"));

        await("the interstitial's onLoadAd", () -> dart.events(interstitial).contains("onLoadAd interstitial-single"));
        dart.send(interstitial, "show", null);
        await("the interstitial's onCloseAd", () -> dart.events(interstitial).contains("onCloseAd interstitial-single"));

        await("the banner widget's onLoadAd", () -> dart.events(banner).contains("onLoadAd banner-single"));
        // the widget leaves the screen: the engine disposes of its view
        widget.dispose();
        // Lets the work queued on the main looper by dispose run before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
