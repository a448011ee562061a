/*
 * Runs the fc adapters end to end through the app's Bidmad ad classes on zones served by
 * AdServerRule. Each test builds an ad for a zone, drives load and show, waits with await until
 * the AppCalls listener records the calls, then checks the rule's event log lines. calls is
 * app.calls itself, so clearing it resets what the shared listener recorded. logLines grows
 * through a test, because awaitLogLines is handed the whole expected list each time. Interstitial
 * and reward tests switch auto reload off before loading.
 */
package com.prilatec.adapter.fc;

import static adserver.AdServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.helper.openbidding.adview.BidmadBannerAd;
import ad.helper.openbidding.interstitial.BidmadInterstitialAd;
import ad.helper.openbidding.reward.BidmadRewardAd;
import adserver.AdServerRule;
import adserver.AppCalls;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.services.banners.BannerView;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fc network adapters as the app's ad classes reach them: a zone's entries name the networks,
 * the waterfall loads each adapter by reflection, and the app's listener hears the ad.
 */
@RunWith(RobolectricTestRunner.class)
public class FcAdapterJobTest {
    /** Each network's zone suffix and its name in the event logs. */
    private static final String[][] NETWORKS = {{"adcolony", "AdColony"}, {"applovin", "AppLovin"},
            {"inmobi", "Inmobi"}, {"ironsource", "Ironsource"}, {"unityads", "UnityAds"}, {"vungle", "Vungle"}};

    /**
     * A new rule for each test, so the served zones and the log lines start fresh.
     */
    @Rule
    public AdServerRule server = new AdServerRule();

    private final AppCalls app = new AppCalls();
    /**
     * Same list as app.calls, not a copy.
     */
    private final List<String> calls = app.calls;
    /**
     * Accumulates across one test; expectLogs awaits all of it at once.
     */
    private final List<String> logLines = new ArrayList<>();
    /**
     * Built at field initialisation, so each test instance has its own resumed Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Depth-first search that checks the view itself first, then its children in order; returns
     * the first match or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test in the condition ends the loop at once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Earlier expected lines stay in the list, so they must still be present when the new ones are
     * awaited.
     */
    private void expectLogs(String network, String... types) {
        for (String type : types) {
            logLines.add(type + " " + network);
        }
        server.awaitLogLines(logLines.toArray(new String[0]));
    }

    private void loadBanner(String zoneId, String network, Class<? extends View> bannerType) {
        FrameLayout layout = new FrameLayout(activity);
        // A new layout each call replaces the previous banner's, so find sees only this banner.
        activity.setContentView(layout);
        BidmadBannerAd banner = new BidmadBannerAd(activity, zoneId);
        banner.setAdViewListener(app);
        layout.addView(banner.getView());
        // Cleared after listener setup, so only calls from this load count.
        calls.clear();
        banner.onceload();
        // Waits for the first call of any kind; the next line then requires it to be exactly "load
        // <network>".
        await("load of " + zoneId, () -> !calls.isEmpty());
        assertEquals(Arrays.asList("load " + network), calls);
        // The network's own banner view class must be inside the app's layout.
        assertNotNull(network + "'s banner sits in the app's layout", find(layout, bannerType));
    }

    @Test
    public void bannersFailOverFromUnityAdsToVungleAndLoadFromTheOtherNetworks() {
        // fc-banner's UnityAds entry returns no fill, so the waterfall falls through to Vungle.
        loadBanner("fc-banner", "Vungle", VungleBanner.class);
        // Added by hand because expectLogs builds lines for one network only.
        logLines.addAll(Arrays.asList("req UnityAds", "nofill UnityAds"));
        expectLogs("Vungle", "req", "load");

        loadBanner("fc-banner-inmobi", "Inmobi", InMobiBanner.class);
        expectLogs("Inmobi", "req", "load");
        loadBanner("fc-banner-ironsource", "Ironsource", IronSourceBannerLayout.class);
        expectLogs("Ironsource", "req", "load");
        loadBanner("fc-banner-unityads", "UnityAds", BannerView.class);
        expectLogs("UnityAds", "req", "load");
    }

    /** The app loads an interstitial of the zone, shows it once it has loaded, and hears it close. */
    private void loadShowAndClose(String zoneId, String network) {
        calls.clear();
        BidmadInterstitialAd ad = new BidmadInterstitialAd(activity, zoneId);
        ad.setInterstitialListener(app);
        ad.load();
        // Showing before onLoadAd would show nothing, so the test waits first.
        await("onLoadAd of " + network, () -> calls.contains("load"));
        ad.show();
        await("onCloseAd of " + network, () -> calls.contains("close"));
        // The network name is the assertion message, marking which network broke the order.
        assertEquals(network, Arrays.asList("load", "show", "close"), calls);
    }

    @Test
    public void eachNetworksInterstitialLoadsShowsAndCloses() {
        BidmadInterstitialAd.setAutoReload(false);
        for (String[] network : NETWORKS) {
            loadShowAndClose("fc-interstitial-" + network[0], network[1]);
            // Interstitials log req, load and show; no close line is expected.
            expectLogs(network[1], "req", "load", "show");
        }
    }

    /** The app shows the IronSource interstitial from its onLoadAd: it shows and closes, and the next one loads and shows. */
    @Test
    public void anIronSourceInterstitialShownFromOnLoadAdShowsAndTheNextOneLoads() {
        BidmadInterstitialAd.setAutoReload(false);
        BidmadInterstitialAd ad = new BidmadInterstitialAd(activity, "fc-interstitial-ironsource");
        // Shows from inside onLoadAd; calling super first keeps the load recorded before the show.
        AppCalls showing = new AppCalls() {
            @Override
            public void onLoadAd() {
                super.onLoadAd();
                ad.show();
            }
        };
        ad.setInterstitialListener(showing);
        ad.load();
        await("onCloseAd", () -> showing.calls.contains("close"));
        assertEquals(Arrays.asList("load", "show", "close"), showing.calls);
        // A plain cycle on the same zone afterwards checks that the IronSource adapter still loads
        // and shows.
        loadShowAndClose("fc-interstitial-ironsource", "Ironsource");
    }

    @Test
    public void eachNetworksRewardLoadsShowsRewardsAndCloses() {
        BidmadRewardAd.setAutoReload(false);
        for (String[] network : NETWORKS) {
            calls.clear();
            String zoneId = "fc-reward-" + network[0];
            BidmadRewardAd ad = new BidmadRewardAd(activity, zoneId);
            ad.setRewardListener(app);
            ad.load();
            // Reward load calls carry the zone id, unlike interstitial ones.
            await("load of " + network[1], () -> calls.contains("load " + zoneId));
            ad.show();
            await("close of " + network[1], () -> calls.contains("close"));
            // The app hears open and complete between show and close.
            assertEquals(network[1], Arrays.asList("load " + zoneId, "show", "open", "complete", "close"), calls);
            // Rewards log complete as well as show.
            expectLogs(network[1], "req", "load", "show", "complete");
        }
    }

    /** The stored consent, YES then NO, reaches each network that GDPRSettings serves, and InMobi's banner. */
    @Test
    public void theStoredConsentReachesTheNetworks() {
        // The false round checks that each setting switches back, not just that it was set once.
        for (boolean given : new boolean[] {true, false}) {
            new Consent(activity).setGdprConsent(given);
            // Built after the consent is stored, then each setter passes the value to its network.
            GDPRSettings settings = new GDPRSettings(activity);
            settings.setUnityAds();
            settings.setApplovin();
            settings.setIronSourceAds();
            settings.setVungleAds();
            assertEquals(given, MetaData.COMMITTED.get("gdpr.consent"));
            assertEquals(given, AppLovinPrivacySettings.hasUserConsent);
            assertEquals(given, IronSource.consent);
            // Vungle takes an enum rather than a boolean: OPTED_IN for true, OPTED_OUT for false.
            assertEquals(given ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, Vungle.consent);
            // InMobi is not set through GDPRSettings; its consent is checked after a banner load.
            loadBanner("fc-banner-inmobi", "Inmobi", InMobiBanner.class);
            assertEquals(given, InMobiSdk.consent().optBoolean("gdpr_consent_available"));
        }
    }
}
