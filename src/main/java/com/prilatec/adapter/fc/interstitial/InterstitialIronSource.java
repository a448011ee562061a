/*
 * Loads IronSource interstitials for a BaseInterstitial through the static IronSource API.
 * loadInterstitial refuses to start when the shared isPlaying flag is set or the zone id is empty.
 * Otherwise it sets client-side callbacks, consent, child-directed metadata, the user id and the
 * listener, then initializes and requests a load at once. When the ad is ready, the placement for
 * the zone id is looked up and stored, and Show needs it to display the ad. isPlaying is set when
 * a load starts and cleared on load failure, show failure or close. onPause and onResume forward
 * the activity lifecycle to IronSource.
 */
package com.prilatec.adapter.fc.interstitial;

import android.app.Activity;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.InterstitialPlacement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class InterstitialIronSource {
    private BaseInterstitial mInterstitial;
    private Activity mActivity;
    private ARPMEntry mLabelEntry;

    private AdEntry adEntry = null;
    private AdOption adOpt = null;

    private String APP_ID = null;
    private String ZONE_ID = null;

    /**
     * Static so a second instance refuses to load while any interstitial is loading or on screen;
     * it is cleared only on load failure, show failure or close.
     */
    static boolean isPlaying = false;
    /**
     * Set only in onInterstitialAdReady; Show skips until it is present.
     */
    private InterstitialPlacement placementInfo;

    private void ironSourceLoad() {
        // Set before the request, so any loadInterstitial call made while this load runs is
        // refused.
        isPlaying = true;
        IronSource.loadInterstitial();
    }


    public void Show() {
        // Requires both the stored placement and IronSource's own readiness check.
        if (placementInfo != null && IronSource.isInterstitialReady()) {
            IronSource.showInterstitial(placementInfo.getPlacementName());
            mInterstitial.showAd();
            mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry, mInterstitial, "defa83bc-d2e0-11ea-8e02-021baddf8c08");
        }
    }

    public String loadInterstitial(BaseInterstitial interstitial, AdEntry aEntry, AdOption option, ARPMEntry mLabelEntry) {
        mInterstitial = interstitial;
        adEntry = aEntry;
        adOpt = option;
        this.mLabelEntry = mLabelEntry;
        APP_ID = adEntry.getAdcode();
        ZONE_ID = adEntry.getPubid();

        mActivity = mInterstitial.getCurrentActivity();
        try {
            // For example, a second call while an ad is on screen gets an immediate failure and
            // the same return code, with no SDK call.
            if (isPlaying || ZONE_ID.equals("")) {
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                return "defa83bc-d2e0-11ea-8e02-021baddf8c08";
            }
            // The advertiser id read here is later passed to setUserId.
            String Userid = IronSource.getAdvertiserId(mActivity);
            SupersonicConfig.getConfigObj().setClientSideCallbacks(true);

            GDPRSettings gdprSetting = new GDPRSettings(mInterstitial.getContext());
            gdprSetting.setIronSourceAds();

            if(adOpt.isChildDirected()) {
                // The metadata value is the string "true" or "false", taken from the
                // child-directed option.
                IronSource.setMetaData("is_child_directed", "true");

            } else {
                IronSource.setMetaData("is_child_directed", "false");
            }

            IronSource.setUserId(Userid);
            // The listener is registered before init and load, so the first ready or failure event
            // reaches this instance.
            IronSource.setInterstitialListener(interstitialListener);
            // The init callback only logs; ironSourceLoad below runs without waiting for it.
            IronSource.init(mActivity, APP_ID, () -> {
                FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "init interstitial type success");
            });

            ironSourceLoad();
        } catch (Exception e) {
            // Any exception during setup is reported as a generic failure.
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
        return "defa83bc-d2e0-11ea-8e02-021baddf8c08";
    }

    InterstitialListener interstitialListener = new InterstitialListener() {
        /**
         * Invoked when the interstitial ad was loaded successfully.
         */
        @Override
        public void onInterstitialAdReady() {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onInterstitialAdReady");
            mInterstitial.nSuccesCode = "defa83bc-d2e0-11ea-8e02-021baddf8c08";
            // The placement is looked up by the zone id as its name and kept for Show.
            placementInfo = IronSource.getInterstitialPlacementInfo(ZONE_ID);
            // A direct option shows at once; otherwise the base is told the ad is loaded.
            if (adOpt.isDirect()) {
                mInterstitial.show();
            } else {
                mInterstitial.loadAd();
            }
        }

        /**
         * Invoked when the interstitial ad failed to load.
         *
         * @param error - An object which represents the reason of the load failure.
         */
        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onInterstitialAdLoadFailed error : " + error.getErrorMessage());
            isPlaying = false;
            // 1158 is treated as no fill
            if (error.getErrorCode() == 1158) {
                FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onInterstitialAdLoadFailed NO_FILL");
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
            } else {
                FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onInterstitialAdLoadFailed FAIL");
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }

        }

        @Override
        public void onInterstitialAdOpened() {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onInterstitialAdOpened");
        }

        /*
         * Invoked when the ad is closed and the user is about to return to the application.
         */
        @Override
        public void onInterstitialAdClosed() {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onInterstitialAdClosed");
            // Closing frees the shared flag, so the next loadInterstitial may proceed.
            isPlaying = false;
            mInterstitial.loadClose();
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onInterstitialAdShowSucceeded");
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError error) {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onInterstitialAdShowFailed error : " + error.getErrorCode() + " / " + error.getErrorMessage());
            // A show failure also frees the flag and is reported as a close, ending the base's
            // show flow.
            isPlaying = false;
            mInterstitial.loadClose();
        }

        @Override
        public void onInterstitialAdClicked() {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onInterstitialAdClicked");
        }

    };

    /**
     * The host must forward its activity's onPause and onResume here; both pass the activity
     * captured in loadInterstitial.
     */
    public void onPause() {
        IronSource.onPause(mActivity);
    }

    public void onResume() {
        IronSource.onResume(mActivity);
    }

}
