package com.prilatec.adapter.fnc;

import static adserver.AdServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ad.helper.openbidding.adview.BidmadBannerAd;
import ad.helper.openbidding.interstitial.BidmadInterstitialAd;
import ad.helper.openbidding.nativead.BidmadNativeAd;
import ad.helper.openbidding.reward.BidmadRewardAd;
import adserver.AdServerRule;
import adserver.AppCalls;

import com.prilatec.sdk.adview.AdViewListener;
import com.prilatec.sdk.nativead.NativeListener;
import com.prilatec.sdk.reward.RewardListener;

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
 * holds one network's no-fill entry, then the next network's entry, which reaches the app's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class FncNetworkJobTest {
    @Rule
    public AdServerRule server = new AdServerRule();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    private static String zone(String format, String[] networks) {
        return "fnc-" + format + "-" + networks[0].toLowerCase() + "-" + networks[1].toLowerCase();
    }

    /** The event logs of a zone "fnc-<format>-<first>-<second>": the first network's no-fill, the second's fill. */
    private void awaitLogs(String first, String second, String... more) {
        // Tapjoy has no no-fill answer: a request that finds no content fails
        String firstFailed = (first.equals("Tapjoy") ? "fail " : "nofill ") + first;
        List<String> lines = new ArrayList<>(Arrays.asList("req " + first, firstFailed, "req " + second, "load " + second));
        lines.addAll(Arrays.asList(more));
        await(lines.toString(), () -> new HashSet<>(server.logLines()).containsAll(lines));
    }

    @Test
    public void aBannerOfEachNetworkLoadsIntoTheAppLayout() {
        for (String[] zone : new String[][] {{"Adfit", "Adpie"}, {"Adpie", "Fyber"}, {"Fyber", "Pangle"}, {"Pangle", "Adfit"}}) {
            calls.clear();
            FrameLayout layout = new FrameLayout(activity);
            activity.setContentView(layout);
            BidmadBannerAd banner = new BidmadBannerAd(activity, zone("banner", zone));
            banner.setAdViewListener(new AdViewListener() {
                @Override
                public void onLoadAd(String which) {
                    calls.add("load " + which);
                }

                @Override
                public void onFailedAd() {
                    calls.add("failed");
                }

                @Override
                public void onClickAd() {
                    calls.add("click");
                }
            });
            layout.addView(banner.getView());
            banner.onceload();
            await("load " + zone[1], () -> calls.contains("load " + zone[1]));
            assertEquals(Arrays.asList("load " + zone[1]), calls);
            awaitLogs(zone[0], zone[1]);
        }
    }

    @Test
    public void anInterstitialOfEachNetworkLoadsShowsAndCloses() {
        for (String[] zone : new String[][] {{"Adpie", "Fyber"}, {"Fyber", "Pangle"}, {"Pangle", "Tapjoy"}, {"Tapjoy", "Adpie"}}) {
            AppCalls app = new AppCalls();
            BidmadInterstitialAd.setAutoReload(false);
            BidmadInterstitialAd ad = new BidmadInterstitialAd(activity, zone("interstitial", zone));
            ad.setInterstitialListener(app);
            ad.load();
            await("load " + zone[1], () -> app.calls.contains("load"));
            ad.show();
            await("close " + zone[1], () -> app.calls.contains("close"));
            assertEquals(Arrays.asList("load", "show", "close"), app.calls);
            awaitLogs(zone[0], zone[1], "show " + zone[1]);
        }
    }

    @Test
    public void aRewardOfEachNetworkLoadsShowsRewardsAndCloses() {
        for (String[] zone : new String[][] {{"Adpie", "Fyber"}, {"Fyber", "Pangle"}, {"Pangle", "Tapjoy"}, {"Tapjoy", "Adpie"}}) {
            calls.clear();
            BidmadRewardAd.setAutoReload(false);
            BidmadRewardAd ad = new BidmadRewardAd(activity, zone("reward", zone));
            ad.setRewardListener(new RewardListener() {
                @Override
                public void onLoadAd(String zoneId) {
                    calls.add("load");
                }

                @Override
                public void onFailedAd(String zoneId) {
                    calls.add("failed");
                }

                @Override
                public void onShowAd(String zoneId) {
                    calls.add("show");
                }

                @Override
                public void onClickAd(String zoneId) {
                    calls.add("click");
                }

                @Override
                public void onOpenAd(String zoneId) {
                    calls.add("open");
                }

                @Override
                public void onCloseAd(String zoneId) {
                    calls.add("close");
                }

                @Override
                public void onCompleteAd(String zoneId) {
                    calls.add("complete");
                }

                @Override
                public void onSkippedAd(String zoneId) {
                    calls.add("skip");
                }
            });
            ad.load();
            await("load " + zone[1], () -> calls.contains("load"));
            ad.show();
            await("close " + zone[1], () -> calls.contains("close"));
            assertEquals(zone[1], Arrays.asList("load", "show", "open", "complete", "close"), calls);
            awaitLogs(zone[0], zone[1], "show " + zone[1], "complete " + zone[1]);
        }
    }
}
