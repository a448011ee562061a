/*
 * Loads an AdPie interstitial for the entry and shows it on request. loadInterstitial initializes
 * the AdPie SDK with the ad code when it is not yet initialized, creates an InterstitialAd for the
 * pub id, and starts an asynchronous load. The load's listener reports fill, no-fill, failure and
 * dismissal to the host BaseInterstitial. Show uses the ad created there, so loadInterstitial must
 * run first.
 */
package com.prilatec.adapter.fnc.interstitial;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.gomfactory.adpie.sdk.InterstitialAd;
import com.gomfactory.adpie.sdk.AdPieSDK;

public class InterstitialAdpie {

    private InterstitialAd interstitialAd;
    private BaseInterstitial mInterstitial;

    private AdEntry adEntry = null;
    private ARPMEntry mLabelInfo = null;
    private AdOption adOpt = null;


    public void Show() {

        interstitialAd.show();
        mInterstitial.showAd();
        mInterstitial.mArpmLabel.labelInInterstitial(mLabelInfo, mInterstitial, "c7923801-a94e-11ea-8e02-021baddf8c08");


    }
    public String loadInterstitial(BaseInterstitial adInterstitial, AdEntry adinfo, AdOption adOpt, ARPMEntry adid) {

        try {

            this.adOpt = adOpt;
            this.mInterstitial = adInterstitial;
            this.adEntry = adinfo;
            this.mLabelInfo = adid;

            // Only an uninitialized SDK is initialized, so a later entry with a different ad code
            // keeps the earlier initialization.
            if(!AdPieSDK.getInstance().isInitialized()) {
                AdPieSDK.getInstance().initialize(adInterstitial.getContext(), adEntry.getAdcode());
            }

            // Each call creates a new ad object, replacing the one Show would otherwise use.
            interstitialAd = new InterstitialAd(adInterstitial.getContext(), adEntry.getPubid());

            interstitialAd.setAdListener(new InterstitialAd.InterstitialAdListener() {
                @Override
                public void onAdClicked() {
                    FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08","onAdClicked");
                }

                @Override
                public void onAdDismissed() {
                    FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08","onAdDismissed");
                    mInterstitial.loadClose();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08","onAdFailedToLoad : " + errorCode);

                    // Error code 100 is reported as no-fill and any other code as a plain failure.
                    if(errorCode == 100) mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                    else mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());

                }

                @Override
                public void onAdLoaded() {
                    FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08","onAdLoaded");
                    // The success code is the same tag string that loadInterstitial returns.
                    mInterstitial.nSuccesCode = "c7923801-a94e-11ea-8e02-021baddf8c08";

                    // adOpt here is the method parameter captured by the listener, which is the
                    // same object stored in the field.
                    if (adOpt.isDirect()) mInterstitial.show();
                    else mInterstitial.loadAd();
                }

                @Override
                public void onAdShown() {
                    FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08","onAdShown");
                }
            });

            // The load is asynchronous; its outcome reaches the host only through the listener set
            // above.
            interstitialAd.load();
        } catch (Exception e) {
            FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08","Exception load interstitial : " + e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());

        }

        // Returned right away, before the load result arrives through the listener.
        return "c7923801-a94e-11ea-8e02-021baddf8c08";
    }



}
