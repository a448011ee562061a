/*
 * Runs a rewarded ad end to end against the ad server rule: each test builds an ad for one zone,
 * loads it, shows it where a fill is expected, and then checks two records. One record is the
 * ordered listener calls the app hears. The other is the sorted event-log lines the server
 * received, as "logType networkNm". The zone id picks the server's answer (failover waterfall,
 * bidding, bidding with a gap, nothing). Every wait goes through await, which runs the main
 * looper, so the SDK's callbacks land on the test thread before the assertions read the list.
 */
package ad.helper.openbidding.reward;

import static adserver.AdServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prilatec.sdk.reward.RewardListener;

import adserver.AdServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rewarded ad as an app runs it: a zone's entries from the ad server, loaded, shown, rewarded, closed. */
@RunWith(RobolectricTestRunner.class)
public class RewardJobTest {
    /**
     * Fresh per test, so each test sees only its own event logs. logLines() therefore starts empty
     * and the exact counts below hold.
     */
    @Rule
    public AdServerRule server = new AdServerRule();

    /**
     * Filled in callback order by the listener below, one "event zoneId" string per call. The
     * assertions compare whole sequences, so an extra or missing callback fails a test.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Records every callback with its zone id. A test can then tell a zone's load from another
     * zone's, and can see a failure reported once.
     */
    private final RewardListener listener = new RewardListener() {
        @Override
        public void onLoadAd(String zoneId) {
            calls.add("load " + zoneId);
        }

        @Override
        public void onFailedAd(String zoneId) {
            calls.add("failed " + zoneId);
        }

        @Override
        public void onShowAd(String zoneId) {
            calls.add("show " + zoneId);
        }

        @Override
        public void onClickAd(String zoneId) {
            calls.add("click " + zoneId);
        }

        @Override
        public void onOpenAd(String zoneId) {
            calls.add("open " + zoneId);
        }

        @Override
        public void onCloseAd(String zoneId) {
            calls.add("close " + zoneId);
        }

        @Override
        public void onCompleteAd(String zoneId) {
            calls.add("complete " + zoneId);
        }

        @Override
        public void onSkippedAd(String zoneId) {
            calls.add("skip " + zoneId);
        }
    };

    /**
     * setAutoReload is called on the class, not on the ad, so each test sets it before building
     * its ad rather than inheriting the last test's value. The Activity is fully set up (create,
     * start, resume) because the ad needs a live screen to show in.
     */
    private BidmadRewardAd rewardAd(String zoneId, boolean autoReload) {
        BidmadRewardAd.setAutoReload(autoReload);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BidmadRewardAd ad = new BidmadRewardAd(activity, zoneId);
        ad.setRewardListener(listener);
        ad.setUserId("user-7");
        return ad;
    }

    @Test
    public void theWaterfallPassesANoFillShowsTheNextEntryRewardsClosesAndReloads() {
        BidmadRewardAd ad = rewardAd("reward-failover", true);
        ad.load();
        // Only the listener's load proves the waterfall finished; isLoaded is read after it, not
        // before.
        await("load", () -> calls.contains("load reward-failover"));
        assertTrue(ad.isLoaded());
        // Logs are posted in the background, so the test waits for the count before comparing.
        // Sorting drops the arrival order. The four lines are: two requests, the nofill of the OB
        // entry, and the load of the entry that filled.
        await("logs of the load", () -> server.logLines().size() == 4);
        assertEquals(Arrays.asList("load Google AdMob", "nofill Google AdMob OB", "req Google AdMob", "req Google AdMob OB"),
                server.sortedLogLines());

        ad.show();
        // Six calls, not just "close": with auto-reload on, the sixth is the reload's second
        // "load". Waiting for close alone would assert before it arrives.
        await("close and reload", () -> calls.size() == 6);
        assertEquals(Arrays.asList("load reward-failover", "show reward-failover", "open reward-failover",
                "complete reward-failover", "close reward-failover", "load reward-failover"), calls);
        assertTrue(ad.isLoaded());
        // Ten lines: the first load's 4, plus show and complete (6), plus the reload's same 4
        // (10). Each waterfall line now appears twice.
        await("logs of the show and the reload", () -> server.logLines().size() == 10);
        assertEquals(Arrays.asList("complete Google AdMob", "load Google AdMob", "load Google AdMob",
                "nofill Google AdMob OB", "nofill Google AdMob OB", "req Google AdMob", "req Google AdMob",
                "req Google AdMob OB", "req Google AdMob OB", "show Google AdMob"), server.sortedLogLines());
    }

    @Test
    public void aBiddingZoneLoadsEveryEntryAtOnceAndShowsTheHighestPrice() throws Exception {
        BidmadRewardAd ad = rewardAd("reward-bidding", false);
        ad.load();
        await("load", () -> calls.contains("load reward-bidding"));
        ad.show();
        await("close", () -> calls.contains("close reward-bidding"));
        assertEquals(Arrays.asList("load reward-bidding", "show reward-bidding", "open reward-bidding",
                "complete reward-bidding", "close reward-bidding"), calls);
        // Auto-reload is off here, so after close nothing is loaded.
        assertFalse(ad.isLoaded());
        // Five lines: both entries are requested, one loads and is shown and completed. No nofill
        // line means both bids came back.
        await("logs", () -> server.logLines().size() == 5);
        assertEquals(Arrays.asList("complete Google Ad Manager", "load Google Ad Manager", "req Google Ad Manager",
                "req Google AdMob", "show Google Ad Manager"), server.sortedLogLines());
        // Only the show log carries the winning price. The wait above already saw a "show" line,
        // so this loop checks at least one entry.
        for (JSONObject log : server.eventLogs()) {
            if (log.getString("logType").equals("show")) {
                assertEquals("the higher price wins", "5", log.getString("fp"));
            }
        }
    }

    /** Decimal prices, and an entry of a network this SDK doesn't know, which leaves a gap in the orders. */
    @Test
    public void aBiddingZoneWithDecimalPricesAndAnUnknownNetworkShowsTheHighestBid() throws Exception {
        BidmadRewardAd ad = rewardAd("reward-bidding-gap", false);
        ad.load();
        await("load", () -> calls.contains("load reward-bidding-gap"));
        ad.show();
        await("close", () -> calls.contains("close reward-bidding-gap"));
        // The close callback can come before the show log reaches the server. This wait keeps the
        // loop below from passing with no show log in it.
        await("show log", () -> server.logLines().contains("show Google Ad Manager"));
        for (JSONObject log : server.eventLogs()) {
            if (log.getString("logType").equals("show")) {
                // A decimal price comes through as the string "4.5", not rounded.
                assertEquals("4.5", log.getString("fp"));
            }
        }
    }

    @Test
    public void whenNoEntryFillsTheAppHearsOfItOnce() {
        BidmadRewardAd ad = rewardAd("reward-nothing", false);
        ad.load();
        await("failure", () -> calls.contains("failed reward-nothing"));
        // Five lines: a req and a nofill for each of the two entries, and one noshow.
        await("logs", () -> server.logLines().size() == 5);
        // One failure callback and nothing else: no load, and no failure per entry.
        assertEquals(Arrays.asList("failed reward-nothing"), calls);
        assertFalse(ad.isLoaded());
        assertEquals(Arrays.asList("nofill Google Ad Manager", "nofill Google AdMob", "noshow Google Ad Manager",
                "req Google Ad Manager", "req Google AdMob"), server.sortedLogLines());
    }
}
