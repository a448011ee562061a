/*
 * Runs a whole app under Robolectric against AdServerRule. startAppOpen sets up an app-open ad on
 * the Application before ExampleActivity launches. The activity's onCreate initializes the SDK and
 * loads a banner, an interstitial, a rewarded ad and a native ad; the two full-screen ads show
 * themselves from onLoadAd. The test turns the main looper for about three seconds and shows the
 * app-open ad if it loaded. It then moves the process to the background, ends the app-open ad and
 * prints each event log the server received. Nothing is asserted: all output goes through print.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.LinearLayout;

import ad.helper.openbidding.BidmadCommon;
import ad.helper.openbidding.adview.BidmadBannerAd;
import ad.helper.openbidding.appopen.BidmadAppOpenAd;
import ad.helper.openbidding.interstitial.BidmadInterstitialAd;
import ad.helper.openbidding.nativead.BidmadNativeAd;
import ad.helper.openbidding.reward.BidmadRewardAd;

import adserver.AdServerRule;

import com.prilatec.sdk.adview.AdViewListener;
import com.prilatec.sdk.appopen.AppOpenListener;
import com.prilatec.sdk.appopen.AppProcessRule;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.prilatec.sdk.nativead.NativeListener;
import com.prilatec.sdk.reward.RewardListener;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example: an app's part and no more, run under Robolectric against the ad-server stand-in
 * (`mvn -B test -Dtest=ExampleApp`). It prints each listener call and the event logs the server
 * received.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {
    @Rule
    public AdServerRule server = new AdServerRule();
    @Rule
    public AppProcessRule process = new AppProcessRule();

    /** The app's screen: sets the SDK up and shows a banner, an interstitial, a rewarded and a native ad. */
    public static class ExampleActivity extends Activity {
        /**
         * Kept as fields so the listeners and onPause can reach the ads after onCreate has
         * returned.
         */
        BidmadBannerAd banner;
        BidmadInterstitialAd interstitial;
        BidmadRewardAd reward;
        BidmadNativeAd nativeAd;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            setContentView(layout);

            // The SDK is initialized before any ad object is made.
            BidmadCommon.initializeSdk(this);

            banner = new BidmadBannerAd(this, "banner-failover");
            banner.setAdViewListener(new AdViewListener() {
                @Override
                public void onLoadAd(String which) {
                    print("banner onLoadAd: " + which);
                }

                @Override
                public void onFailedAd() {
                    print("banner onFailedAd");
                }

                @Override
                public void onClickAd() {
                    print("banner onClickAd");
                }
            });
            layout.addView(banner.getView());
            banner.load();

            BidmadInterstitialAd.setAutoReload(false);   // shown once, from onLoadAd
            interstitial = new BidmadInterstitialAd(this, "interstitial-failover");
            interstitial.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onLoadAd() {
                    print("interstitial onLoadAd");
                    // Showing from onLoadAd makes the ad appear as soon as it is ready, with no
                    // other trigger.
                    interstitial.show();
                }

                @Override
                public void onShowAd() {
                    print("interstitial onShowAd");
                }

                @Override
                public void onCloseAd() {
                    print("interstitial onCloseAd");
                }

                @Override
                public void onFailedAd() {
                    print("interstitial onFailedAd");
                }
            });
            interstitial.load();

            BidmadRewardAd.setAutoReload(false);   // shown once, from onLoadAd
            reward = new BidmadRewardAd(this, "reward-failover");
            reward.setUserId("example-user");
            reward.setRewardListener(new RewardListener() {
                @Override
                public void onLoadAd(String zoneId) {
                    print("reward onLoadAd: " + zoneId);
                    // As with the interstitial, the rewarded ad shows from its own load callback.
                    // The user id was set before the load.
                    reward.show();
                }

                @Override
                public void onShowAd(String zoneId) {
                    print("reward onShowAd: " + zoneId);
                }

                @Override
                public void onOpenAd(String zoneId) {
                    print("reward onOpenAd: " + zoneId);
                }

                @Override
                public void onClickAd(String zoneId) {
                    print("reward onClickAd: " + zoneId);
                }

                @Override
                public void onCompleteAd(String zoneId) {
                    print("reward onCompleteAd: " + zoneId);
                }

                @Override
                public void onSkippedAd(String zoneId) {
                    print("reward onSkippedAd: " + zoneId);
                }

                @Override
                public void onCloseAd(String zoneId) {
                    print("reward onCloseAd: " + zoneId);
                }

                @Override
                public void onFailedAd(String zoneId) {
                    print("reward onFailedAd: " + zoneId);
                }
            });
            reward.load();

            // the app's own native layout (app_native_ad) and its views
            nativeAd = new BidmadNativeAd(this, "native-failover");
            // Ids are looked up by name at run time, so the app's layout app_native_ad and its
            // views must be in the package; getIdentifier yields 0 for a missing name.
            nativeAd.setViewForInteraction(id("app_native_media"), id("app_native_icon"), id("app_native_title"),
                    id("app_native_body"), id("app_native_cta"), getResources().getIdentifier("app_native_ad", "layout", getPackageName()));
            nativeAd.setNativeListener(new NativeListener() {
                @Override
                public void onLoadAd() {
                    print("native onLoadAd");
                }

                @Override
                public void onFailedAd() {
                    print("native onFailedAd");
                }

                @Override
                public void onClickAd() {
                    print("native onClickAd");
                }
            });
            // The native layout is on screen before load, so the loaded ad fills views that are
            // already attached.
            layout.addView(nativeAd.getNativeLayout());
            nativeAd.load();
        }

        private int id(String name) {
            return getResources().getIdentifier(name, "id", getPackageName());
        }

        @Override
        protected void onPause() {
            // The banner is paused before the activity's own onPause runs.
            banner.onPause();
            super.onPause();
        }
    }

    static void print(String line) {
        System.out.println("[example] " + line);
    }

    /** The app's Application part: app-open ads on each foreground, shown once loaded. */
    static BidmadAppOpenAd startAppOpen(Application application) {
        // Built on the Application, not an activity, so the ad follows the process across
        // activities; end is called at the test's close.
        BidmadAppOpenAd appOpen = new BidmadAppOpenAd(application, "appopen-single", BidmadAppOpenAd.ORIENTATION_PORTRAIT);
        appOpen.setAppOpenListener(new AppOpenListener() {
            @Override
            public void onLoadAd() {
                print("appopen onLoadAd");
            }

            @Override
            public void onFailedAd() {
                print("appopen onFailedAd");
            }

            @Override
            public void onExpired() {
                print("appopen onExpired");
            }

            @Override
            public void onShowAd() {
                print("appopen onShowAd");
            }

            @Override
            public void onCloseAd() {
                print("appopen onCloseAd");
            }
        });
        appOpen.start();
        return appOpen;
    }

    private static void run(int millis) throws InterruptedException {
        // Turns the main looper every 10 ms for the given time, sleeping between turns so work on
        // other threads can post back. For example, 3000 gives 300 turns.
        for (int i = 0; i < millis / 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void run() throws Exception {
        BidmadAppOpenAd appOpen = startAppOpen(RuntimeEnvironment.getApplication());
        process.launch(ExampleActivity.class);
        // the app runs for a while: its main looper turns while the SDK's work completes
        run(3000);
        // Shown only if loading finished within the three seconds; the extra 500 ms gives the show
        // and its callbacks time to post.
        if (appOpen.isAdLoaded()) {
            appOpen.adShow();
            run(500);
        }
        // The process goes to the background before end stops the app-open ad.
        process.toBackground();
        appOpen.end();

        for (JSONObject log : server.eventLogs()) {
            // optString yields an empty string for a missing field, so a log without one still
            // prints a line.
            print("server received event log: " + log.optString("adType") + " " + log.optString("logType")
                    + " " + log.optString("networkNm") + " (zone " + log.optString("areaIdx") + ")");
        }
    }
}
