/*
 * Loads a rewarded interstitial through the Google Mobile Ads SDK for a BaseRewardInterstitial
 * wrapper, and passes load, show and close outcomes back to that wrapper. loadRewardInterstitial
 * stores the wrapper, entry and options, starts the SDK, applies the mute, test-device and
 * child-directed settings, and then begins an asynchronous load. Its callbacks report a failure,
 * or they store the ad and either show it at once or tell the wrapper it is ready. Show has an
 * effect only after a load has succeeded. A flag that the reward listener sets while the ad is on
 * screen decides, when the ad is dismissed, whether the wrapper hears completed or skipped.
 */
package com.prilatec.sdk.rewardinterstitial;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.util.Arrays;
import java.util.List;

public class RewardInterstitialGoogleAdMob {
    private RewardedInterstitialAd GoogleRewardInterstitial = null;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private BaseRewardInterstitial mRewardInterstitial = null;
    private ARPMEntry mLabelEntry;

    /**
     * Set only by the reward listener in Show and read in the dismissal callback to choose between
     * loadCompleted and loadSkipped.
     */
    private boolean isComplete = false;

    /**
     * Does nothing until onAdLoaded has stored an ad. The ad is shown on the wrapper's current
     * activity, and showAd then tells the wrapper that a show was requested.
     */
    public void Show() {
        if (GoogleRewardInterstitial != null) {
            GoogleRewardInterstitial.show(mRewardInterstitial.getCurrentActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    isComplete = true;
                }
            });

            mRewardInterstitial.showAd();
        }
    }

    /**
     * Returns the same constant whether the load starts, fails or throws, so the real outcome
     * arrives only through the wrapper's callbacks. The fields are assigned first because the
     * async callbacks and the catch block read them.
     */
    public String loadRewardInterstitial(BaseRewardInterstitial rewardInterstitial, AdEntry adEntry, AdOption adOption, ARPMEntry mLabelEntry) {
        try {
            mRewardInterstitial = rewardInterstitial;
            adOpt = adOption;
            this.adEntry = adEntry;
            this.mLabelEntry = mLabelEntry;
            MobileAds.initialize(mRewardInterstitial.getContext());

            if (adOpt.isMute()) MobileAds.setAppMuted(true);

            // The configuration starts empty and is rebuilt with toBuilder for each enabled
            // option, so the test-device and child-directed settings stack on one another.
            RequestConfiguration.Builder req = new RequestConfiguration.Builder();
            RequestConfiguration rc = req.build();

            if (!Common.getGgTestDeviceid().isEmpty()) {
                // The list holds the single id from Common and is applied only when that id is
                // non-empty.
                List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
                rc = rc.toBuilder().setTestDeviceIds(testDeviceIds).build();
            }

            if(adOpt.isChildDirected()) {
                rc = rc.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
            }

            // Set before the load so that this request uses the configuration.
            MobileAds.setRequestConfiguration(rc);

            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedInterstitialAd.load(mRewardInterstitial.getContext(), adEntry.getAdcode(), adRequest, new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdFailedToLoad : " + loadAdError.getCode());
                    // A no-fill code maps to the TYPE_NOFILL name, and any other code, such as a
                    // network error, maps to TYPE_FAIL.
                    if (AdRequest.ERROR_CODE_NO_FILL == loadAdError.getCode()) {
                        mRewardInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                    } else {
                        mRewardInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }
                }

                @Override
                public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                    LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdLoaded");
                    // Storing the ad here is what lets Show go ahead. The content callback is
                    // attached before the wrapper is told about the load.
                    GoogleRewardInterstitial = rewardedInterstitialAd;
                    GoogleRewardInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdClosed");
                            // Both branches end with loadClose. Only the event before it differs:
                            // completed if a reward was earned, otherwise skipped.
                            if(isComplete) {
                                mRewardInterstitial.loadCompleted(RewardInterstitialGoogleAdMob.this.adEntry);
                                mRewardInterstitial.loadClose();
                            } else {
                                mRewardInterstitial.loadSkipped(RewardInterstitialGoogleAdMob.this.adEntry);
                                mRewardInterstitial.loadClose();
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // A show failure is logged and the wrapper then gets a close event so it
                            // leaves the showing state.
                            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdFailedToShowFullScreenContent");
                            mRewardInterstitial.loadClose();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdShowedFullScreenContent");
                        }
                    });
                    LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardedInterstitial AD loaded.");
                    // Set to the same string that loadRewardInterstitial returns.
                    mRewardInterstitial.nSuccesCode = "ce56da00-1a18-11e9-9ed2-02c31b446301";
                    // With the direct option the ad is shown as soon as it loads. Otherwise loadAd
                    // only signals that it is ready to show.
                    if (adOpt.isDirect()) {
                        mRewardInterstitial.show();
                    } else {
                        mRewardInterstitial.loadAd();
                    }
                }
            });

        } catch (Exception e) {
            // Any exception during setup or while starting the load is reported as a generic
            // failure, never as no-fill.
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "Exception loadInterstitial : " + e.getMessage());
            mRewardInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

        return "ce56da00-1a18-11e9-9ed2-02c31b446301";
    }
}
