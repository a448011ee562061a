/*
 * Plays a Unity game's C# against the four ad bridges. made builds each bridge through its make
 * method, with a zone and the activity, and call then invokes its methods by name. receive blocks
 * until UnityPlayer has recorded the matching message for the game's manager object. The banner
 * loads first and stays until the scene ends. Each full-screen ad is loaded, shown and closed
 * before the next one starts, so only one is on screen at a time.
 */
package example;

import static adserver.UnityCalls.call;
import static adserver.UnityCalls.made;

import android.app.Activity;

import ad.helper.openbidding.adview.UnityAdView;
import ad.helper.openbidding.interstitial.UnityInterstitial;
import ad.helper.openbidding.reward.UnityReward;
import ad.helper.openbidding.rewardinterstitial.UnityRewardInterstitial;

import adserver.AdServerRule;

import com.unity3d.player.UnityPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Unity example: what a game's C# does with the four bridges and no more, run under
 * Robolectric against the ad-server stand-in (`mvn -B test -Dtest=ExampleUnity`). The UnityPlayer
 * stand-in prints each message that reaches the game's BidmadManager.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleUnity {
    @Rule
    public AdServerRule server = new AdServerRule();

    /** The game's scene waits for its BidmadManager to receive this message. */
    private static void receive(String method, String zoneId) {
        // Object, method and zone are joined by spaces; for example, "On" + "Reward" + "Load" with
        // zone reward-bidding gives "BidmadManager OnRewardLoad reward-bidding".
        String message = "BidmadManager " + method + " " + zoneId;
        AdServerRule.await(message, () -> UnityPlayer.sent().contains(message));
    }

    /** Loads a full-screen ad, shows it once its load message arrives and waits for its close. */
    private static void loadAndShow(Object ad, String event, String zoneId) {
        // Auto-reload is switched off before load, so that call is in place when the load starts.
        call(ad, "setAutoReload", false);
        call(ad, "load");
        // Show is called only after the load message has arrived.
        receive("On" + event + "Load", zoneId);
        call(ad, "show");
        receive("On" + event + "Close", zoneId);
    }

    @Test
    public void run() {
        // the game's UnityPlayerActivity
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Object banner = made(UnityAdView.class, "makeAdView", "banner-failover", activity);
        call(banner, "setInterval", 60);
        call(banner, "setBottom", 0);
        call(banner, "loadWithY");
        receive("OnBannerLoad", "banner-failover");

        loadAndShow(made(UnityInterstitial.class, "makeInterstitial", "interstitial-failover", activity),
                "Interstitial", "interstitial-failover");

        Object reward = made(UnityReward.class, "makeReward", "reward-bidding", activity);
        // The user id is set before loadAndShow, so it is in place when load runs.
        call(reward, "setUserId", "example-user");
        loadAndShow(reward, "Reward", "reward-bidding");

        loadAndShow(made(UnityRewardInterstitial.class, "makeRewardInterstitial", "rewardinterstitial-single", activity),
                "RewardInterstitial", "rewardinterstitial-single");

        // the scene ends
        call(banner, "removeBanner");
    }
}
