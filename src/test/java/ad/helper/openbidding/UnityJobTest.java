/*
 * Each test makes a bridge through UnityCalls with its make method, zone id and Activity, and
 * calls its methods reflectively by name, as Unity's C# does. It then waits for the messages that
 * the bridge sends to the game. Messages are recorded statically by UnityPlayer, cleared before
 * each test, and read as "Event zoneId" once the receiver's name is stripped. Banners are also
 * checked in the Activity's content view, and the per-zone instance that getInstance returns is
 * compared with the bridge the test made.
 */
package ad.helper.openbidding;

import static adserver.AdServerRule.await;
import static adserver.UnityCalls.call;
import static adserver.UnityCalls.getInstance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ad.helper.openbidding.adview.BaseAdView;
import ad.helper.openbidding.adview.UnityAdView;
import ad.helper.openbidding.interstitial.UnityInterstitial;
import ad.helper.openbidding.reward.UnityReward;
import ad.helper.openbidding.rewardinterstitial.UnityRewardInterstitial;

import adserver.AdServerRule;
import adserver.UnityCalls;

import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The four Unity bridges driven as Unity's C# drives them, against the ad-server stand-in; what
 * reaches the game is read from the UnityPlayer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityJobTest {
    @Rule
    public AdServerRule server = new AdServerRule();

    /**
     * JUnit makes a new test object for each test, so each test gets its own resumed Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void clearMessages() {
        // The recorded messages are static, so without clearing, a previous test's messages would
        // show up in messages().
        UnityPlayer.clear();
    }

    /** The messages the game's BidmadManager received, without its name. */
    private static List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (String line : UnityPlayer.sent()) {
            // Every line starts with the receiver's name and a space; cutting that prefix off
            // leaves, for example, "OnBannerLoad banner-single".
            messages.add(line.substring("BidmadManager ".length()));
        }
        return messages;
    }

    private Object made(Class<?> bridge, String make, String zoneId) {
        Object ad = UnityCalls.made(bridge, make, zoneId, activity);
        // Every ad gets the same user id before any other call.
        call(ad, "setCUID", "unity-user");
        return ad;
    }

    private Object banner(String zoneId) {
        Object banner = made(UnityAdView.class, "makeAdView", zoneId);
        // A 60-second refresh interval, and a bottom margin of 50 given in dp, which the layout
        // check below converts to pixels.
        call(banner, "setInterval", 60);
        call(banner, "setBottom", 50);
        call(banner, "loadWithY");
        return banner;
    }

    @Test
    public void theBannerIsPlacedAtTheBottomOfTheActivityAndItsLoadReachesTheGame() {
        Object banner = banner("banner-single");
        await("OnBannerLoad", () -> messages().contains("OnBannerLoad banner-single"));
        assertEquals(Arrays.asList("OnBannerLoad banner-single"), messages());

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The bridge adds its container last, so the content view's last child holds the banner.
        ViewGroup placed = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        BaseAdView adView = (BaseAdView) placed.getChildAt(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_HORIZONTAL));
        // The margin is 50 dp in pixels, the product of 50 and the display density cut to an int;
        // at density 2.0 it would be 100.
        assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density), params.bottomMargin);
        // The nesting runs from the placed container to the BaseAdView, then to a sized layout,
        // then to the AdMob AdView.
        ViewGroup sized = (ViewGroup) adView.getChildAt(0);
        assertTrue(sized.getChildAt(0) instanceof AdView);
        // After a load, the bridge's per-zone lookup returns the very object the test made.
        assertSame("a zone that loaded keeps its instance", banner, getInstance(UnityAdView.class, "banner-single"));

        call(banner, "removeBanner");
        // Removing the banner detaches the ad view from its parent.
        assertEquals(null, adView.getParent());
    }

    @Test
    public void aBannerThatFailedIsReplacedByAFreshInstance() {
        Object banner = banner("banner-nothing");
        await("OnBannerFail", () -> messages().contains("OnBannerFail banner-nothing"));
        assertEquals(Arrays.asList("OnBannerFail banner-nothing"), messages());
        // The count of children is taken once the failure has reached the game, while the failed
        // banner is still placed.
        int placedViews = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount();

        // After a failure, the zone's lookup returns a different object.
        assertNotSame(banner, getInstance(UnityAdView.class, "banner-nothing"));
        // The removal is polled for, because it may land after the failure message; the count
        // drops by exactly the failed banner.
        await("the failed banner removed", () ->
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() == placedViews - 1);
    }

    @Test
    public void theInterstitialLoadsShowsClosesAndReloads() {
        Object interstitial = made(UnityInterstitial.class, "makeInterstitial", "interstitial-single");
        call(interstitial, "setChildDirected", false);
        call(interstitial, "setAutoReload", true);
        call(interstitial, "load");
        await("OnInterstitialLoad", () -> messages().contains("OnInterstitialLoad interstitial-single"));
        assertTrue((Boolean) call(interstitial, "isLoaded"));

        call(interstitial, "show");
        // Four messages: the load, the show, the close and the auto reload's second load.
        await("the reload", () -> messages().size() == 4);
        assertEquals(Arrays.asList("OnInterstitialLoad interstitial-single", "OnInterstitialShow interstitial-single",
                "OnInterstitialClose interstitial-single", "OnInterstitialLoad interstitial-single"), messages());
    }

    @Test
    public void theRewardLoadsShowsCompletesAndCloses() {
        Object reward = made(UnityReward.class, "makeReward", "reward-failover");
        call(reward, "setUserId", "unity-user");
        // With auto reload off, the close is the last message.
        call(reward, "setAutoReload", false);
        call(reward, "load");
        await("OnRewardLoad", () -> messages().contains("OnRewardLoad reward-failover"));
        assertTrue((Boolean) call(reward, "isLoaded"));

        call(reward, "show");
        await("OnRewardClose", () -> messages().contains("OnRewardClose reward-failover"));
        assertEquals(Arrays.asList("OnRewardLoad reward-failover", "OnRewardShow reward-failover", "OnRewardOpen reward-failover",
                "OnRewardComplete reward-failover", "OnRewardClose reward-failover"), messages());
        // A shown reward is used up until it is loaded again.
        assertFalse((Boolean) call(reward, "isLoaded"));
    }

    @Test
    public void theRewardedInterstitialLoadsShowsCompletesAndCloses() {
        Object ad = made(UnityRewardInterstitial.class, "makeRewardInterstitial", "rewardinterstitial-failover");
        call(ad, "setAutoReload", false);
        call(ad, "load");
        await("OnRewardInterstitialLoad", () -> messages().contains("OnRewardInterstitialLoad rewardinterstitial-failover"));

        call(ad, "show");
        await("OnRewardInterstitialClose", () -> messages().contains("OnRewardInterstitialClose rewardinterstitial-failover"));
        // Like the reward, it reports a complete event, but it reports no open event.
        assertEquals(Arrays.asList("OnRewardInterstitialLoad rewardinterstitial-failover",
                "OnRewardInterstitialShow rewardinterstitial-failover", "OnRewardInterstitialComplete rewardinterstitial-failover",
                "OnRewardInterstitialClose rewardinterstitial-failover"), messages());
    }
}
