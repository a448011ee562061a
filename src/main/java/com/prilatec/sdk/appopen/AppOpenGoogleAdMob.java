/*
 * Loads an AdMob app open ad on behalf of a BaseAppOpen coordinator and later shows it.
 * loadAppOpen stores the coordinator and options, initializes MobileAds, sets the global request
 * configuration and starts an asynchronous load. The load callback either keeps the ad and calls
 * loadAd on the coordinator, or reports a no-fill or general failure through loadFailed. Show
 * needs a loaded ad: it attaches a full-screen callback that keeps the coordinator's isShowingAd
 * flag current and, on dismissal or a failed show, drops the ad and calls loadClose.
 */
package com.prilatec.sdk.appopen;

import android.content.res.Configuration;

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
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Arrays;
import java.util.List;

public class AppOpenGoogleAdMob {
    /**
     * Non-null only between onAdLoaded and the dismissal or failed show of that ad, so Show
     * depends on a completed load.
     */
    private AppOpenAd appOpenAd = null;
    private ARPMEntry mLabelEntry;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    /**
     * Receives every load, failure, show and close notification; it is set only in loadAppOpen, so
     * that method must run before Show.
     */
    private BaseAppOpen mAppOpen;

    public void Show () {
        LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "AppOpen Show");
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    /** Called when fullscreen content is dismissed. */
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "AppOpen onAdDismissedFullScreenContent");
                        // Clearing the reference stops a shown ad from being reused, so another
                        // loadAppOpen call is needed before the next Show.
                        appOpenAd = null;
                        mAppOpen.isShowingAd = false;
                        mAppOpen.loadClose();
                    }

                    /** Called when fullscreen content failed to show. */
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "AppOpen onAdFailedToShowFullScreenContent");
                        appOpenAd = null;
                        mAppOpen.isShowingAd = false;
                        mAppOpen.loadClose();
                    }

                    /** Called when fullscreen content is shown. */
                    @Override
                    public void onAdShowedFullScreenContent() {
                        LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "AppOpen onAdShowedFullScreenContent");
                        // The flag becomes true only when the SDK confirms display, not when show
                        // is requested.
                        mAppOpen.isShowingAd = true;
                    }
                };

        // The callback is attached before show so that dismissal and failure events reach it.
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(mAppOpen.getCurrentActivity());
        // The coordinator is told about the show right after display is requested, before
        // onAdShowedFullScreenContent arrives.
        mAppOpen.showAd();
    }
    /**
     * 초기화
     */
    public void loadAppOpen(BaseAppOpen appOpen, AdEntry entry, AdOption opt, ARPMEntry labelEntry) {
        try {
            mAppOpen = appOpen;
            adEntry = entry;
            adOpt = opt;
            mLabelEntry = labelEntry;

            MobileAds.initialize(appOpen.getCurrentActivity());
            loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                /**
                 * Called when an app open ad has loaded.
                 *
                 * @param ad the loaded app open ad.
                 */
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    appOpenAd = ad;
                    LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "AppOpen onAppOpenAdLoaded");

                    // Records the success code on the coordinator before loadAd notifies it, so it
                    // is already set when the coordinator handles the load.
                    mAppOpen.nSuccesCode = "ce56da00-1a18-11e9-9ed2-02c31b446301";

                    mAppOpen.loadAd();

                }
                /**
                 * Called when an app open ad has failed to load.
                 *
                 * @param loadAdError the error.
                 */
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error.
                    LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "AppOpen onAppOpenAdFailedToLoad");
                    // Any code other than no-fill counts as a general failure.
                    if (AdRequest.ERROR_CODE_NO_FILL == loadAdError.getCode()) {
                        mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                    } else {
                        mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }

                }
            };


            RequestConfiguration requestConfiguration =
                    new RequestConfiguration.Builder()
                            .build();
            // getGgTestDeviceid returns one string, so a non-empty value becomes a one-element
            // test device list.
            if(!Common.getGgTestDeviceid().isEmpty()) {
                List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
                requestConfiguration =
                        requestConfiguration.toBuilder().setTestDeviceIds(testDeviceIds).build();
            }

            // setRequestConfiguration is process-wide in MobileAds, so the child-directed tag set
            // here also applies to later requests from other ad formats.
            if(adOpt.isChildDirected()) {
                RequestConfiguration updatedRequestConfiguration
                        = requestConfiguration.toBuilder()
                        .setTagForChildDirectedTreatment(
                                RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                        .build();
                MobileAds.setRequestConfiguration(updatedRequestConfiguration);
            } else {
                MobileAds.setRequestConfiguration(requestConfiguration);
            }

            AdRequest request = new AdRequest.Builder().build();


            // Only ORIENTATION_LANDSCAPE selects landscape; any other value, including an
            // undefined orientation, loads a portrait ad.
            AppOpenAd.load(mAppOpen.getCurrentActivity(), entry.getAdcode(), request,
                adOpt.getOrientation() == Configuration.ORIENTATION_LANDSCAPE ? AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE : AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);

            

        } catch (Exception e) {
            // Any exception during setup goes through the same general-failure path as a failed
            // load that is not a no-fill.
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e","Exception loadAppOpen : " + e.getMessage());
            mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }
}
