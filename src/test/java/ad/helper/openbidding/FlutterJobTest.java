/*
 * Each test builds a FlutterHost and gets an ad channel or a banner widget from the common
 * channel. It then sends the calls a Dart app makes, in their order, and waits until the expected
 * callbacks appear in that channel's event list. Events are recorded as the method name and the
 * zone id, for example "onLoadAd reward-failover", so the assertions compare whole sequences. The
 * zone id chooses which entries the ad server hands out. The server's log lines then show which
 * networks were requested, filled or had no fill.
 */
package ad.helper.openbidding;

import static adserver.AdServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import ad.helper.openbidding.interstitial.BidmadInterstitialAd;
import adserver.AdServerRule;

import io.flutter.plugin.platform.PlatformView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The Flutter jobs as a Dart app drives them over the plugin's method channels, the plugin attached
 * as the engine attaches it; the ads come from the ad-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterJobTest {
    @Rule
    public AdServerRule server = new AdServerRule();

    /**
     * Each test sets this, either through loading() or directly, before events() or the messenger
     * is used.
     */
    private FlutterHost host;

    private List<String> events(String channel) {
        return host.messenger.events(channel);
    }

    /** A new ad channel from the common channel's init call, its ad made and set to load the zone. */
    private String loading(String init, String make, String zoneId) throws Exception {
        host = new FlutterHost();
        // The init call replies with the new channel's name; the assertion's message is that name,
        // so a failure shows what came back.
        String channel = (String) host.common(init, null);
        assertTrue(channel, channel.startsWith("com.bidmad.sdk/"));
        // These calls go in the order Dart makes them: make the ad, give it its zone, then load
        // it.
        host.messenger.send(channel, make, null);
        host.messenger.send(channel, "setAdInfo", zoneId);
        host.messenger.send(channel, "load", null);
        return channel;
    }

    /** The same, loaded until Dart hears onLoadAd. */
    private String loaded(String init, String make, String zoneId) throws Exception {
        String channel = loading(init, make, zoneId);
        // await polls until the condition holds; the listed event has the zone id after the
        // callback's name.
        await("onLoadAd", () -> events(channel).contains("onLoadAd " + zoneId));
        // isLoaded replies with a Boolean, so the reply is compared with true itself.
        assertEquals(true, host.messenger.send(channel, "isLoaded", null));
        return channel;
    }

    @Test
    public void theCommonChannelKeepsTheGdprChoiceOfTheEnginesActivity() throws Exception {
        host = new FlutterHost();
        // The setting is traced through its codes: -2 before any area is set, -1 inside the area
        // with no choice yet, then 1 or 0 after choosing true or false.
        assertEquals("no area, no choice: unused", -2, host.common("getGDPRSetting", null));
        host.common("setUseArea", true);
        assertEquals("in the area, no choice yet", -1, host.common("getGDPRSetting", null));
        host.common("setGDPRSetting", true);
        assertEquals(1, host.common("getGDPRSetting", null));
        host.common("setGDPRSetting", false);
        assertEquals(0, host.common("getGDPRSetting", null));
        // The reply is the class name of the Activity that was handed over in
        // onAttachedToActivity.
        assertEquals(Activity.class.getName(), host.common("getActivity", null));
    }

    @Test
    public void aRewardedAdLoadsShowsRewardsAndClosesOverItsChannel() throws Exception {
        String channel = loaded("initRewardChannel", "makeReward", "reward-failover");
        host.messenger.send(channel, "show", null);
        await("onCloseAd", () -> events(channel).contains("onCloseAd reward-failover"));
        // A rewarded ad reports, in order: load, show, open, complete and close, and nothing else
        // on its channel.
        assertEquals(Arrays.asList("onLoadAd reward-failover", "onShowAd reward-failover", "onOpenAd reward-failover",
                "onCompleteAd reward-failover", "onCloseAd reward-failover"), events(channel));
        // After the close the ad counts as used up.
        assertEquals(false, host.messenger.send(channel, "isLoaded", null));
    }

    @Test
    public void whenNothingFillsDartHearsOnFailAdOnce() throws Exception {
        String channel = loading("initRewardChannel", "makeReward", "reward-nothing");
        // This waits for any event at all, so that the single-element assertion below also proves
        // no second onFailAd came.
        await("onFailAd", () -> !events(channel).isEmpty());
        // Both entries were tried: Ad Manager was requested, had no fill and did not show, then
        // AdMob was requested and had no fill.
        server.awaitLogLines("req Google Ad Manager", "nofill Google Ad Manager", "noshow Google Ad Manager",
                "req Google AdMob", "nofill Google AdMob");
        assertEquals(Collections.singletonList("onFailAd reward-nothing"), events(channel));
        assertEquals(false, host.messenger.send(channel, "isLoaded", null));
    }

    @Test
    public void anInterstitialLoadsShowsAndClosesOverItsChannel() throws Exception {
        BidmadInterstitialAd.setAutoReload(false);   // a static that other tests set: no reload after the close
        String channel = loaded("initInterstitialChannel", "makeInterstitial", "interstitial-single");
        host.messenger.send(channel, "show", null);
        await("onCloseAd", () -> events(channel).contains("onCloseAd interstitial-single"));
        // Unlike the rewarded sequence, the interstitial reports no onOpenAd and no onCompleteAd.
        assertEquals(Arrays.asList("onLoadAd interstitial-single", "onShowAd interstitial-single",
                "onCloseAd interstitial-single"), events(channel));
        server.awaitLogLines("req Google AdMob", "load Google AdMob", "show Google AdMob");
    }

    @Test
    public void theBannerWidgetFromTheRegistryLoadsIntoItsViewUntilDisposed() throws Exception {
        host = new FlutterHost();
        host.common("initBannerWidget", null);
        // The registry builds the view with the factory that initBannerWidget registered; the view
        // id 7 becomes the suffix of the widget's channel name below.
        PlatformView widget = host.registry.createView(host.activity, "BidmadBannerWidget", 7, new HashMap<>());
        String channel = "com.bidmad.sdk.banner/Widget_7";
        host.messenger.send(channel, "setAdInfo", "banner-single");
        host.messenger.send(channel, "loadWidget", null);
        await("onLoadAd", () -> events(channel).contains("onLoadAd banner-single"));
        ViewGroup view = (ViewGroup) widget.getView();
        // The loaded banner is the only child of the widget's layout.
        assertEquals("the banner sits in the widget's layout", 1, view.getChildCount());

        widget.dispose();
        // Running the main looper's queued work lets the removal finish before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, view.getChildCount());
        // Disposing the widget sends no further event to Dart.
        assertEquals(Collections.singletonList("onLoadAd banner-single"), events(channel));
    }

    @Test
    public void theOverlayBannerLoadsAtTheBottomOfTheActivityUntilRemoved() throws Exception {
        host = new FlutterHost();
        String channel = (String) host.common("initBannerChannel", null);
        host.messenger.send(channel, "makeAdView", null);
        host.messenger.send(channel, "setAdInfo", "banner-single");
        // The load call takes a map argument with the key y.
        host.messenger.send(channel, "load", Collections.singletonMap("y", 16));
        await("onLoadAd", () -> events(channel).contains("onLoadAd banner-single"));
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        // The Activity had no content view set, so the banner is the content view's only child.
        assertEquals(1, content.getChildCount());

        host.messenger.send(channel, "removeBanner", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, content.getChildCount());
    }
}
