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
import com.ironsource.mediationsdk.IronSource;
import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.warren.Vungle;
import com.vungle.warren.k0;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The fc network adapters as the app's ad classes reach them: a zone's entries name the networks,
 * the waterfall loads each adapter by reflection, and the app's listener hears the ad.
 */
@RunWith(RobolectricTestRunner.class)
public class FcAdapterJobTest {
    @Rule
    public AdServerRule server = new AdServerRule();

    private final AppCalls app = new AppCalls();
    private final List<String> calls = app.calls;

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aBannerFailsOverFromUnityAdsToVungle() {
        Activity activity = activity();
        FrameLayout layout = new FrameLayout(activity);
        activity.setContentView(layout);
        BidmadBannerAd banner = new BidmadBannerAd(activity, "fc-banner");
        banner.setAdViewListener(app);
        layout.addView(banner.getView());
        banner.onceload();

        await("load", () -> !calls.isEmpty());
        assertEquals(Arrays.asList("load Vungle"), calls);
        assertNotNull("the Vungle banner sits in the app's layout", find(layout, k0.class));
        server.awaitLogLines("req UnityAds", "nofill UnityAds", "req Vungle", "load Vungle");
    }

    @Test
    public void anAppLovinInterstitialLoadsShowsAndCloses() {
        BidmadInterstitialAd.setAutoReload(false);
        BidmadInterstitialAd ad = new BidmadInterstitialAd(activity(), "fc-interstitial");
        ad.setInterstitialListener(app);
        ad.load();
        await("onLoadAd", () -> calls.contains("load"));
        ad.show();
        await("onCloseAd", () -> calls.contains("close"));
        assertEquals(Arrays.asList("load", "show", "close"), calls);
        server.awaitLogLines("req AppLovin", "load AppLovin", "show AppLovin");
    }

    @Test
    public void aVungleRewardLoadsShowsRewardsAndCloses() {
        BidmadRewardAd.setAutoReload(false);
        BidmadRewardAd ad = new BidmadRewardAd(activity(), "fc-reward");
        ad.setRewardListener(app);
        ad.load();
        await("load", () -> calls.contains("load fc-reward"));
        ad.show();
        await("close", () -> calls.contains("close"));
        assertEquals(Arrays.asList("load fc-reward", "show", "open", "complete", "close"), calls);
        server.awaitLogLines("req Vungle", "load Vungle", "show Vungle", "complete Vungle");
    }

    /** The stored consent, YES then NO, reaches each network that GDPRSettings serves. */
    @Test
    public void theStoredConsentReachesTheNetworks() {
        Activity activity = activity();
        for (boolean given : new boolean[] {true, false}) {
            new Consent(activity).setGdprConsent(given);
            GDPRSettings settings = new GDPRSettings(activity);
            settings.setUnityAds();
            settings.setApplovin();
            settings.setIronSourceAds();
            settings.setVungleAds();
            assertEquals(given, MetaData.COMMITTED.get("gdpr.consent"));
            assertEquals(given, AppLovinPrivacySettings.hasUserConsent);
            assertEquals(given, IronSource.consent);
            assertEquals(given ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, Vungle.consent);
        }
    }
}
