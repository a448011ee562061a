/*
 * Each test sets the static auto-reload flag, makes the interstitial on a fresh Activity with an
 * AppCalls listener, and loads it and shows it. It then compares the listener's calls with the ad
 * server's log lines. The zone id picks the case: a cross-call entry with no fill, a cross-call
 * entry that fills, a single AdMob entry, or no fill at all. Log lines ending in "OB" are those of
 * the cross-call entry, and awaitLogLines waits until the listed lines are logged.
 */
package ad.helper.openbidding.interstitial;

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

/**
 * The interstitial job as an app runs it: BidmadInterstitialAd loads the zone from the ad-server
 * stand-in, shows on onLoadAd's cue and hears the close; the event logs are read from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialJobTest {
    @Rule
    public AdServerRule server = new AdServerRule();

    private final AppCalls app = new AppCalls();
    /**
     * This is the same list as app.calls, kept here as a shorter name.
     */
    private final List<String> calls = app.calls;

    private BidmadInterstitialAd interstitial(String zoneId, boolean autoReload) {
        // The flag is static and shared by all instances, so each test sets it before making its
        // ad.
        BidmadInterstitialAd.setAutoReload(autoReload);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BidmadInterstitialAd ad = new BidmadInterstitialAd(activity, zoneId);
        ad.setInterstitialListener(app);
        return ad;
    }

    /** Several entries: the SDK's waterfall hands the cross-call entry to the wrapper, which has no fill, then loads the next. */
    @Test
    public void failsOverFromTheCrossCallEntryThenShowsAndCloses() {
        BidmadInterstitialAd ad = interstitial("interstitial-failover", false);
        ad.load();
        AdServerRule.await("onLoadAd", () -> calls.contains("load"));
        assertTrue(ad.isLoaded());
        // The cross-call entry is requested and has no fill; then the plain AdMob entry is
        // requested and loads.
        server.awaitLogLines("req Google AdMob OB", "nofill Google AdMob OB", "req Google AdMob", "load Google AdMob");

        ad.show();
        AdServerRule.await("onCloseAd", () -> calls.contains("close"));
        assertEquals(Arrays.asList("load", "show", "close"), calls);
        // A shown interstitial is used up when auto reload is off.
        assertFalse(ad.isLoaded());
        server.awaitLogLines("req Google AdMob OB", "nofill Google AdMob OB", "req Google AdMob", "load Google AdMob", "show Google AdMob");
    }

    /** The cross-call entry fills in the wrapper: its load goes back to the SDK's waterfall, its show stays in the wrapper. */
    @Test
    public void showsTheCrossCallEntryThatTheWrapperLoaded() {
        BidmadInterstitialAd ad = interstitial("interstitial-crosscall", false);
        ad.load();
        AdServerRule.await("onLoadAd", () -> calls.contains("load"));
        server.awaitLogLines("req Google AdMob OB", "load Google AdMob OB");

        ad.show();
        AdServerRule.await("onCloseAd", () -> calls.contains("close"));
        assertEquals(Arrays.asList("load", "show", "close"), calls);
        server.awaitLogLines("req Google AdMob OB", "load Google AdMob OB", "show Google AdMob OB");
    }

    /** A single AdMob entry the wrapper loads itself; with auto reload the next ad loads after the show. */
    @Test
    public void loadsASingleEntryItselfAndReloadsAfterTheShow() {
        BidmadInterstitialAd ad = interstitial("interstitial-single", true);
        ad.load();
        AdServerRule.await("onLoadAd", () -> calls.contains("load"));
        server.awaitLogLines("req Google AdMob", "load Google AdMob");

        ad.show();
        AdServerRule.await("the reload's onLoadAd", () -> calls.size() == 4);
        // There are four calls: load, show, close, then the auto reload's load.
        assertEquals(Arrays.asList("load", "show", "close", "load"), calls);
        // Thanks to the reload, the ad is loaded again right after the close.
        assertTrue(ad.isLoaded());
        server.awaitLogLines("req Google AdMob", "load Google AdMob", "show Google AdMob", "req Google AdMob", "load Google AdMob");
    }

    @Test
    public void failsWhenNoEntryFills() {
        BidmadInterstitialAd ad = interstitial("interstitial-nothing", false);
        ad.load();
        AdServerRule.await("onFailedAd", () -> calls.contains("failed"));
        // The listener hears only the failure: no load, show or close.
        assertEquals(Collections.singletonList("failed"), calls);
        assertFalse(ad.isLoaded());
        server.awaitLogLines("req Google AdMob OB", "nofill Google AdMob OB", "req Google Ad Manager", "nofill Google Ad Manager", "noshow Google Ad Manager");
    }
}
