/*
 * Runs a rewarded interstitial through one failover waterfall: load, show, reward, close. It
 * checks the app's calls and the six sorted event-log lines. Auto-reload is off, so after close
 * the ad is not loaded.
 */
package ad.helper.openbidding.rewardinterstitial;

import static adserver.AdServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;


import adserver.AdServerRule;
import adserver.AppCalls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rewarded interstitial as an app runs it: a zone's waterfall from the ad server, shown, rewarded, closed. */
@RunWith(RobolectricTestRunner.class)
public class RewardInterstitialJobTest {
    @Rule
    public AdServerRule server = new AdServerRule();

    /**
     * The shared recorder; its interstitial callbacks record bare names with no zone id. calls is
     * the same list object, read directly.
     */
    private final AppCalls app = new AppCalls();
    private final List<String> calls = app.calls;

    @Test
    public void theWaterfallPassesANoFillAndTheNextEntryIsShownRewardedAndClosed() {
        // Set on the class before the ad exists, so the close is not followed by a reload and
        // isLoaded turns false.
        BidmadRewardInterstitialAd.setAutoReload(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BidmadRewardInterstitialAd ad = new BidmadRewardInterstitialAd(activity, "rewardinterstitial-failover");
        ad.setRewardInterstitialListener(app);
        ad.load();
        await("load", () -> calls.contains("load"));
        assertTrue(ad.isLoaded());

        ad.show();
        await("close", () -> calls.contains("close"));
        // No "open" here: the recorder adds it only for the callback that takes a zone id.
        assertEquals(Arrays.asList("load", "show", "complete", "close"), calls);
        assertFalse(ad.isLoaded());
        // Six lines: the first entry's req and nofill, then the second's req, load, show,
        // complete.
        await("logs", () -> server.logLines().size() == 6);
        List<String> logs = server.logLines();
        // Sorted because parallel posts reach the server in any order.
        Collections.sort(logs);
        assertEquals(Arrays.asList("complete Google AdMob", "load Google AdMob", "nofill Google AdMob OB",
                "req Google AdMob", "req Google AdMob OB", "show Google AdMob"), logs);
    }
}
