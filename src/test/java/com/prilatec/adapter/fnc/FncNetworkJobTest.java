/*
 * Runs each format on fnc zones named by zone(), with a fresh AppCalls listener per round, and
 * checks the server's log lines with awaitLogs. awaitLogs compares the log lines as a set, so
 * order and extra lines don't matter, and lines from earlier rounds in the same test stay present.
 * FULL_SCREEN_ZONES serves both interstitials and rewards, while banners use their own pairs,
 * which include Adfit. Auto reload is switched off before each full-screen load.
 */
package com.prilatec.adapter.fnc;

import static adserver.AdServerRule.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import ad.helper.openbidding.adview.BidmadBannerAd;
import ad.helper.openbidding.interstitial.BidmadInterstitialAd;
import ad.helper.openbidding.reward.BidmadRewardAd;
import adserver.AdServerRule;
import adserver.AppCalls;

import com.prilatec.sdk.reward.BaseReward;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The app-facing formats on zones of the fnc networks (Adfit, Adpie, Fyber, Pangle, Tapjoy): each zone
 * "fnc-<format>-<first>-<second>" holds the first network's no-fill entry, then the second network's
 * entry, which reaches the app's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class FncNetworkJobTest {
    /**
     * Each network here is first in one pair and second in another, so both its failing and its
     * filling path run.
     */
    private static final String[][] FULL_SCREEN_ZONES = {{"Adpie", "Fyber"}, {"Fyber", "Pangle"}, {"Pangle", "Tapjoy"}, {"Tapjoy", "Adpie"}};

    @Rule
    public AdServerRule server = new AdServerRule();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * For example, "reward" with {"Adpie", "Fyber"} gives "fnc-reward-adpie-fyber".
     */
    private static String zone(String format, String[] networks) {
        return "fnc-" + format + "-" + networks[0].toLowerCase() + "-" + networks[1].toLowerCase();
    }

    /** The event logs of a zone: the first network's no-fill, the second one's fill, and more. */
    private void awaitLogs(String[] networks, String... more) {
        // Tapjoy has no no-fill answer: a request that finds no content fails
        String firstFailed = (networks[0].equals("Tapjoy") ? "fail " : "nofill ") + networks[0];
        // For {"Tapjoy", "Adpie"} the lines are req Tapjoy, fail Tapjoy, req Adpie, load Adpie.
        List<String> lines = new ArrayList<>(Arrays.asList("req " + networks[0], firstFailed, "req " + networks[1], "load " + networks[1]));
        lines.addAll(Arrays.asList(more));
        // Polled until the server's lines, as a set, hold every expected line; the list's text
        // names the wait.
        await(lines.toString(), () -> new HashSet<>(server.logLines()).containsAll(lines));
    }

    @Test
    public void aBannerOfEachNetworkLoadsIntoTheAppLayout() {
        // Adfit, Adpie, Fyber and Pangle each appear once first and once second.
        for (String[] networks : new String[][] {{"Adfit", "Adpie"}, {"Adpie", "Fyber"}, {"Fyber", "Pangle"}, {"Pangle", "Adfit"}}) {
            AppCalls app = new AppCalls();
            FrameLayout layout = new FrameLayout(activity);
            activity.setContentView(layout);
            BidmadBannerAd banner = new BidmadBannerAd(activity, zone("banner", networks));
            banner.setAdViewListener(app);
            layout.addView(banner.getView());
            banner.onceload();
            await("load " + networks[1], () -> app.calls.contains("load " + networks[1]));
            // Exactly one call: the banner's load, named after the network that filled.
            assertEquals(Arrays.asList("load " + networks[1]), app.calls);
            awaitLogs(networks);
        }
    }

    @Test
    public void anInterstitialOfEachNetworkLoadsShowsAndCloses() {
        for (String[] networks : FULL_SCREEN_ZONES) {
            AppCalls app = new AppCalls();
            BidmadInterstitialAd.setAutoReload(false);
            BidmadInterstitialAd ad = new BidmadInterstitialAd(activity, zone("interstitial", networks));
            ad.setInterstitialListener(app);
            ad.load();
            await("load " + networks[1], () -> app.calls.contains("load"));
            ad.show();
            await("close " + networks[1], () -> app.calls.contains("close"));
            assertEquals(Arrays.asList("load", "show", "close"), app.calls);
            // Only the filling network's show is logged.
            awaitLogs(networks, "show " + networks[1]);
        }
    }

    @Test
    public void aRewardOfEachNetworkLoadsShowsRewardsAndCloses() {
        for (String[] networks : FULL_SCREEN_ZONES) {
            AppCalls app = new AppCalls();
            String zone = zone("reward", networks);
            BidmadRewardAd.setAutoReload(false);
            BidmadRewardAd ad = new BidmadRewardAd(activity, zone);
            ad.setRewardListener(app);
            ad.load();
            await("load " + networks[1], () -> app.calls.contains("load " + zone));
            ad.show();
            await("close " + networks[1], () -> app.calls.contains("close"));
            assertEquals(Arrays.asList("load " + zone, "show", "open", "complete", "close"), app.calls);
            // Rewards also log complete for the filling network.
            awaitLogs(networks, "show " + networks[1], "complete " + networks[1]);
        }
    }

    /** The app pauses and resumes between load and show: the loaded Fyber reward still shows, in a waterfall and a bidding zone. */
    @Test
    public void aFyberRewardLoadedBeforeAPauseShowsAfterTheResume() {
        // Covers both a waterfall zone and a bidding zone with Fyber.
        for (String zone : Arrays.asList("fnc-reward-adpie-fyber", "fnc-reward-bidding-fyber")) {
            AppCalls app = new AppCalls();
            // Uses BaseReward directly, which exposes onPause and onResume; the zone is set
            // through setAdInfo before load.
            BaseReward ad = new BaseReward(activity);
            ad.setAdInfo(zone);
            ad.setRewardListener(app);
            ad.load();
            await("load " + zone, () -> app.calls.contains("load " + zone));
            ad.onPause();
            // The pause and resume fall between load and show, so the loaded ad must survive them.
            ad.onResume();
            ad.show();
            await("close " + zone, () -> app.calls.contains("close"));
            assertEquals(Arrays.asList("load " + zone, "show", "open", "complete", "close"), app.calls);
        }
    }

    /** Pangle's SDK refuses the app id: the failure reaches the waterfall, which loads the next entry. */
    @Test
    public void aRewardPassesAPangleEntryWhoseSdkFailsToStart() {
        AppCalls app = new AppCalls();
        BidmadRewardAd.setAutoReload(false);
        BidmadRewardAd ad = new BidmadRewardAd(activity, "fnc-reward-pangle-init-failure");
        ad.setRewardListener(app);
        ad.load();
        // The app still hears a load for the zone, although its first entry failed.
        await("load", () -> app.calls.contains("load fnc-reward-pangle-init-failure"));
        // Pangle logs fail rather than nofill, and Adpie, the next entry, loads.
        List<String> lines = Arrays.asList("req Pangle", "fail Pangle", "req Adpie", "load Adpie");
        await(lines.toString(), () -> new HashSet<>(server.logLines()).containsAll(lines));
    }
}
