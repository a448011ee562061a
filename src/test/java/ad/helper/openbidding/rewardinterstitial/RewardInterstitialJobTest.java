package ad.helper.openbidding.rewardinterstitial;

import static adserver.AdServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prilatec.sdk.rewardinterstitial.RewardInterstitialListener;

import adserver.AdServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rewarded interstitial as an app runs it: a zone's waterfall from the ad server, shown, rewarded, closed. */
@RunWith(RobolectricTestRunner.class)
public class RewardInterstitialJobTest {
    @Rule
    public AdServerRule server = new AdServerRule();

    private final List<String> calls = new ArrayList<>();

    @Test
    public void theWaterfallPassesANoFillAndTheNextEntryIsShownRewardedAndClosed() {
        BidmadRewardInterstitialAd.setAutoReload(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BidmadRewardInterstitialAd ad = new BidmadRewardInterstitialAd(activity, "rewardinterstitial-failover");
        ad.setRewardInterstitialListener(new RewardInterstitialListener() {
            @Override
            public void onLoadAd() {
                calls.add("load");
            }

            @Override
            public void onFailedAd() {
                calls.add("failed");
            }

            @Override
            public void onShowAd() {
                calls.add("show");
            }

            @Override
            public void onCloseAd() {
                calls.add("close");
            }

            @Override
            public void onSkipAd() {
                calls.add("skip");
            }

            @Override
            public void onCompleteAd() {
                calls.add("complete");
            }
        });
        ad.load();
        await("load", () -> calls.contains("load"));
        assertTrue(ad.isLoaded());

        ad.show();
        await("close", () -> calls.contains("close"));
        assertEquals(Arrays.asList("load", "show", "complete", "close"), calls);
        assertFalse(ad.isLoaded());
        await("logs", () -> server.logLines().size() == 6);
        List<String> logs = server.logLines();
        Collections.sort(logs);
        assertEquals(Arrays.asList("complete Google AdMob", "load Google AdMob", "nofill Google AdMob OB",
                "req Google AdMob", "req Google AdMob OB", "show Google AdMob"), logs);
    }
}
