/*
 * Tests the Cocos2d-x and Unreal bridge classes end to end under Robolectric. Each test gets a
 * bridge instance through EngineCalls and drives it with the same calls the native side makes. The
 * server rule answers the requests, and the test checks the ordered list of callbacks that the
 * native host recorded. The zone id picks the rule's response: one that fills, one where nothing
 * fills, or one that fails over to a later entry.
 */
package ad.helper.openbidding;

import static ad.helper.openbidding.adview.BannerJobTest.find;
import static nativehost.EngineCalls.call;
import static nativehost.EngineCalls.getInstance;
import static org.junit.Assert.assertEquals;

import ad.helper.openbidding.adview.Cocos2dxAdView;
import ad.helper.openbidding.interstitial.Cocos2dxInterstitial;
import ad.helper.openbidding.interstitial.UnrealInterstitial;
import ad.helper.openbidding.reward.Cocos2dxReward;
import ad.helper.openbidding.reward.UnrealReward;
import android.app.Activity;
import android.view.ViewGroup;

import adserver.AdServerRule;
import com.google.android.gms.ads.AdView;
import nativehost.NativeHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * The Cocos2d-x and Unreal bridges as a game's C++ drives them over JNI, against the ad-server
 * stand-in: what reaches the game is what the engine's native side records.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineBridgeJobTest {
    /**
     * Serves the ad-server responses, chosen by zone id, for every request the bridges make during
     * a test.
     */
    @Rule
    public AdServerRule server = new AdServerRule();

    private Activity activity;

    @Before
    public void setUp() throws IOException {
        // Loads the native host, then clears its recorded calls, so each test's expected list
        // starts empty.
        NativeHost.load();
        NativeHost.clear();
        // A fully set-up Activity, since the banner attaches itself to its content view.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until as many native calls as expected have arrived; then they must be these. */
    private static void awaitNative(String... calls) {
        // Waits only until the count is reached, then compares the whole list in order, so a
        // wrong, extra or reordered call fails the assertion.
        List<String> expected = Arrays.asList(calls);
        AdServerRule.await("native calls " + expected, () -> NativeHost.callLines().size() >= expected.size());
        assertEquals(expected, NativeHost.callLines());
    }

    private Object cocosBanner(String zoneId) {
        // The zone serves as both the instance key and the ad zone. The calls follow the game's
        // order: activity, view, zone, bottom offset, then load.
        Object banner = getInstance(Cocos2dxAdView.class, zoneId);
        call(banner, "setActivity", activity);
        call(banner, "makeAdView");
        call(banner, "setAdInfo", zoneId);
        call(banner, "setBottom", 50);
        call(banner, "loadWithY");
        return banner;
    }

    @Test
    public void cocosBannerLoadsOverTheGameReportsATapAndIsRemoved() {
        Object banner = cocosBanner("banner-single");
        awaitNative("Cocos2dxAdView.onLoadAdCb(banner-single)");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner's layout must be the only child added over the game's content.
        assertEquals("the banner's layout over the game's view", 1, content.getChildCount());

        // The click on the AdMob view must reach the game as onClickAdCb, after the load callback.
        find(content, AdView.class).performClick();
        awaitNative("Cocos2dxAdView.onLoadAdCb(banner-single)", "Cocos2dxAdView.onClickAdCb(banner-single)");

        // removeBanner takes the layout off the content view at once, so no waiting is needed
        // before the check.
        call(banner, "removeBanner");
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void cocosBannerFailsWhenNothingFills() {
        cocosBanner("banner-nothing");
        // A zone where nothing fills ends in onFailedAdCb and nothing else.
        awaitNative("Cocos2dxAdView.onFailedAdCb(banner-nothing)");
    }

    @Test
    public void cocosInterstitialLoadsShowsClosesAndReloads() {
        Object ad = getInstance(Cocos2dxInterstitial.class, "interstitial-single");
        call(ad, "setActivity", activity);
        call(ad, "makeInterstitial");
        call(ad, "setAdInfo", "interstitial-single");
        // With auto-reload on, closing starts a new load, hence the second onLoadAdCb after the
        // close.
        call(ad, "setAutoReload", true);
        call(ad, "load");
        awaitNative("Cocos2dxInterstitial.onLoadAdCb(interstitial-single)");
        assertEquals(true, call(ad, "isLoaded"));

        call(ad, "show");
        awaitNative("Cocos2dxInterstitial.onLoadAdCb(interstitial-single)", "Cocos2dxInterstitial.onShowAdCb(interstitial-single)",
                "Cocos2dxInterstitial.onCloseAdCb(interstitial-single)", "Cocos2dxInterstitial.onLoadAdCb(interstitial-single)");
    }

    @Test
    public void cocosRewardLoadsShowsAndCompletes() {
        // Auto-reload is off below, so the expected sequence stops at the close. The game hears
        // only the final load, not the entries passed over.
        Object ad = getInstance(Cocos2dxReward.class, "reward-failover");
        call(ad, "setActivity", activity);
        call(ad, "makeReward");
        call(ad, "setAdInfo", "reward-failover");
        call(ad, "setAutoReload", false);
        call(ad, "load");
        awaitNative("Cocos2dxReward.onLoadAdCb(reward-failover)");

        call(ad, "show");
        awaitNative("Cocos2dxReward.onLoadAdCb(reward-failover)", "Cocos2dxReward.onShowAdCb(reward-failover)",
                "Cocos2dxReward.onCompleteAdCb(reward-failover)", "Cocos2dxReward.onCloseAdCb(reward-failover)");
    }

    @Test
    public void unrealInterstitialLoadsShowsAndCloses() {
        // The Unreal instance key differs from the zone, and every callback carries both, zone
        // first.
        Object ad = getInstance(UnrealInterstitial.class, "unreal-interstitial-1");
        call(ad, "setActivity", activity);
        call(ad, "makeInterstitial");
        call(ad, "setAdInfo", "interstitial-failover");
        call(ad, "setChildDirected", false);
        // No auto-reload is set here, and the expected list ends at the close.
        call(ad, "load");
        awaitNative("UnrealInterstitial.onLoadAdCb(interstitial-failover, unreal-interstitial-1)");
        assertEquals(true, call(ad, "isLoaded"));

        call(ad, "show");
        awaitNative("UnrealInterstitial.onLoadAdCb(interstitial-failover, unreal-interstitial-1)",
                "UnrealInterstitial.onShowAdCb(interstitial-failover, unreal-interstitial-1)",
                "UnrealInterstitial.onCloseAdCb(interstitial-failover, unreal-interstitial-1)");
    }

    @Test
    public void unrealRewardLoadsShowsAndCompletes() {
        Object ad = getInstance(UnrealReward.class, "unreal-reward-1");
        call(ad, "setActivity", activity);
        call(ad, "makeReward");
        call(ad, "setAdInfo", "reward-failover");
        // The user id and child-directed flag are set before loading; only the callbacks are
        // checked.
        call(ad, "setUserId", "player-7");
        call(ad, "setChildDirected", false);
        call(ad, "show");   // before anything has loaded: nothing to show, nothing reaches the game
        call(ad, "load");
        awaitNative("UnrealReward.onLoadAdCb(reward-failover, unreal-reward-1)");

        // The earlier show left no trace, so the recorded list begins with the load.
        call(ad, "show");
        awaitNative("UnrealReward.onLoadAdCb(reward-failover, unreal-reward-1)", "UnrealReward.onShowAdCb(reward-failover, unreal-reward-1)",
                "UnrealReward.onCompleteAdCb(reward-failover, unreal-reward-1)", "UnrealReward.onCloseAdCb(reward-failover, unreal-reward-1)");
    }
}
