/*
 * Covers two paths into the SDK. The first is the offerwall class, from init through load, show
 * and its currency calls. The second is a rewarded custom-event adapter created by class name and
 * driven through the mediation Adapter interface. Both paths write into one calls list: the
 * offerwall's through OfferwallCalls and the anonymous listeners, the adapter's through its init,
 * load and ad callbacks. awaitCall waits for a single entry; the final list comparisons then pin
 * the whole order.
 */
package com.prilatec.adapter.fnc;

import static adserver.AdServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import ad.helper.openbidding.offerwall.BidmadOfferwallAd;
import adserver.AdServerRule;
import adserver.AppCalls;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.prilatec.sdk.offerwall.OfferwallAdListener;
import com.prilatec.sdk.offerwall.OfferwallCurrencyListener;
import com.prilatec.sdk.offerwall.OfferwallInitListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The Tapjoy offerwall as an app runs it, and the Pangle custom event as the Google ads SDK drives it. */
@RunWith(RobolectricTestRunner.class)
public class OfferwallAndCustomEventTest {
    @Rule
    public AdServerRule server = new AdServerRule();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /** The offerwall's ad listener has the calls of the full-screen formats. */
    private static class OfferwallCalls extends AppCalls implements OfferwallAdListener {
    }

    private final OfferwallCalls app = new OfferwallCalls();
    /**
     * The same list object as app.calls, which the init and currency listeners below also add to.
     */
    private final List<String> calls = app.calls;

    private void awaitCall(String call) {
        await(call, () -> calls.contains(call));
    }

    /** The zone's placement credits 50 gems when its offerwall has been shown. */
    @Test
    public void offerwallStartsLoadsShowsAndKeepsTheCurrencyBalance() {
        // The init listener goes to the constructor. The other two listeners are set before the
        // test waits for "init", and isSDKInit is only checked after init is heard.
        BidmadOfferwallAd offerwall = new BidmadOfferwallAd(activity, "fnc-offerwall-tapjoy", new OfferwallInitListener() {
            @Override
            public void onInitSuccess() {
                calls.add("init");
            }

            @Override
            public void onInitFail(String msg) {
                calls.add("init failed " + msg);
            }
        });
        offerwall.setOfferwallAdListener(app);
        offerwall.setOfferwallCurrencyListener(new OfferwallCurrencyListener() {
            @Override
            public void onGetCurrencyBalanceSuccess(String currency, int balance) {
                calls.add("balance " + balance + " " + currency);
            }

            @Override
            public void onGetCurrencyBalanceFail(String msg) {
                calls.add("balance failed");
            }

            @Override
            public void onSpendCurrencySuccess(String currencyId, int balance) {
                calls.add("spent, left " + balance + " " + currencyId);
            }

            @Override
            public void onSpendCurrencyFail(String msg) {
                calls.add("spend failed");
            }
        });
        awaitCall("init");
        assertTrue(offerwall.isSDKInit());

        offerwall.load();
        awaitCall("load");
        offerwall.show();
        awaitCall("close");
        offerwall.getCurrencyBalance();
        // The balance arithmetic: 50 is credited after the show, spending 20 leaves 30, and
        // spending 31 exceeds 30, so it fails and the balance stays 30.
        awaitCall("balance 50 gems");
        offerwall.spendCurrency(20);
        awaitCall("spent, left 30 gems");
        offerwall.spendCurrency(31);
        awaitCall("spend failed");
        offerwall.getCurrencyBalance();
        awaitCall("balance 30 gems");
        // Pins the order: the failed spend is heard between the successful spend and the second
        // balance query.
        assertEquals(Arrays.asList("init", "load", "show", "close", "balance 50 gems", "spent, left 30 gems",
                "spend failed", "balance 30 gems"), calls);
    }

    /** What the ads SDK hears from the adapter it created by class name. */
    private final MediationRewardedAdCallback adCallback = new MediationRewardedAdCallback() {
        @Override
        public void onAdOpened() {
            calls.add("opened");
        }

        @Override
        public void onVideoStart() {
            calls.add("video start");
        }

        @Override
        public void reportAdImpression() {
            calls.add("impression");
        }

        @Override
        public void reportAdClicked() {
            calls.add("clicked");
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            // Records amount and then type, so a 5-coin reward reads "reward 5 coins".
            calls.add("reward " + rewardItem.getAmount() + " " + rewardItem.getType());
        }

        @Override
        public void onVideoComplete() {
            calls.add("video complete");
        }

        @Override
        public void onAdClosed() {
            calls.add("closed");
        }

        @Override
        public void onAdFailedToShow(AdError adError) {
            calls.add("failed to show");
        }
    };

    /**
     * Loads the adapter class by name, builds it through its public no-argument constructor and
     * initializes it with no configurations. It then requests one rewarded ad, passing the JSON
     * string as the "parameter" server parameter. The returned array is filled only when onSuccess
     * fires, so a caller must wait for "loaded" before reading element 0.
     */
    private MediationRewardedAd[] loadCustomEvent(String parameter) throws Exception {
        Adapter adapter = (Adapter) Class.forName("com.prilatec.adapter.fnc.reward.RewardAdmobCustomAdapter")
                .getConstructor().newInstance();
        adapter.initialize(activity, new InitializationCompleteCallback() {
            @Override
            public void onInitializationSucceeded() {
                calls.add("initialized");
            }

            @Override
            public void onInitializationFailed(String error) {
                calls.add("initialization failed");
            }
        }, Collections.emptyList());
        Bundle serverParameters = new Bundle();
        serverParameters.putString("parameter", parameter);
        // A one-element array lets the anonymous callback store the ad, since a captured local
        // variable must be effectively final.
        MediationRewardedAd[] loaded = new MediationRewardedAd[1];
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(activity, serverParameters),
                new MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>() {
                    @Override
                    public MediationRewardedAdCallback onSuccess(MediationRewardedAd ad) {
                        calls.add("loaded");
                        loaded[0] = ad;
                        // Returning adCallback routes the loaded ad's open, impression, reward and
                        // close reports into calls.
                        return adCallback;
                    }

                    @Override
                    public void onFailure(AdError error) {
                        calls.add("load failed " + error.getCode());
                    }
                });
        return loaded;
    }

    @Test
    public void customEventLoadsAPangleRewardedVideoAndShowsIt() throws Exception {
        // The parameter is a JSON object with AppID and PlacementID.
        MediationRewardedAd[] loaded = loadCustomEvent("{\"AppID\":\"pangle-app-1\",\"PlacementID\":\"pangle-custom-5-coins\"}");
        awaitCall("loaded");
        loaded[0].showAd(activity);
        awaitCall("closed");
        // The full order from init to close, with the reward reported after video complete and
        // before closed.
        assertEquals(Arrays.asList("initialized", "loaded", "opened", "video start", "impression", "video complete",
                "reward 5 coins", "closed"), calls);
    }

    @Test
    public void customEventReportsEveryFailureToLoad() throws Exception {
        // Three inputs each report their own code: a placement with no fill, an app id that fails,
        // and a parameter with no AppID. The codes are compared exactly as the adapter reports
        // them. calls keeps growing across the three loads, so each wait only checks that its own
        // entry appears.
        loadCustomEvent("{\"AppID\":\"pangle-app-1\",\"PlacementID\":\"pangle-custom-nofill\"}");
        awaitCall("load failed 20001");
        loadCustomEvent("{\"AppID\":\"pangle-app-nofill\",\"PlacementID\":\"pangle-custom-1\"}");
        awaitCall("load failed 4000");
        loadCustomEvent("{\"PlacementID\":\"pangle-custom-1\"}");
        awaitCall("load failed 1");
    }
}
