/*
 * Loads and shows a Fyber Marketplace interstitial through the Inneractive SDK. loadInterstitial
 * makes sure the SDK is initialized with the entry's ad code, replaces any earlier ad spot with a
 * new one holding a fullscreen unit controller, and requests an ad for the entry's pub id. The
 * request listener sets mInterstitialAdLoaded and reports fill, no-fill or failure to the host
 * BaseInterstitial. Show later attaches the shared events listener to the spot's controller and
 * displays the ad, and onDestroy releases the spot.
 */
package com.prilatec.adapter.fnc.interstitial;

import android.content.Context;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;

public class InterstitialFyber {

    private Context mContext;
    private BaseInterstitial mInterstitial;

    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private ARPMEntry mLabelEntry = null;

    private InneractiveAdSpot mInterstitialSpot;
    /**
     * Set only by a successful request and reset before each new one; Show uses it to tell a
     * never-loaded ad from an expired one.
     */
    private boolean mInterstitialAdLoaded = false;


    public void Show() {

        // The selected controller is cast to the fullscreen type because loadInterstitial adds
        // only an InneractiveFullscreenUnitController to the spot. The events listener is attached
        // here, at show time, so that dismissal is reported to the host.
        if(mInterstitialSpot != null && mInterstitialSpot.isReady()){
            InneractiveFullscreenUnitController controller = (InneractiveFullscreenUnitController) mInterstitialSpot.getSelectedUnitController();
            controller.setEventsListener(listener);
            controller.show(mInterstitial.getCurrentActivity());

        } else {
            // Not ready is split into never loaded, when there is no spot or no successful
            // request, and expired, when the ad loaded but isReady is now false.
            if (mInterstitialSpot == null || !mInterstitialAdLoaded) {
                FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","The Interstitial ad is not ready.");
            } else if (!mInterstitialSpot.isReady()) {
                FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","The Interstitial ad has expired.");
            }
        }


        // showAd and the label run on both paths, whether or not the ad was displayed.
        mInterstitial.showAd();
        mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry, mInterstitial, "b0745bea-6069-11eb-8e02-021baddf8c08");

    }

    public String loadInterstitial(BaseInterstitial adInterstitial, AdEntry adinfo, AdOption adOpt, ARPMEntry adid) {


        try {
            mInterstitial = adInterstitial;
            this.adOpt = adOpt;
            this.adEntry = adinfo;
            this.mLabelEntry = adid;
            mContext = adInterstitial.getContext();

            // Init runs when the SDK is not initialized or was initialized with another app id;
            // for example, if it was initialized with "A" and the entry's ad code is "B", the SDK
            // is destroyed and initialized again with "B". The init listener only logs, and the
            // request below does not wait for it.
            if (!InneractiveAdManager.wasInitialized() || !InneractiveAdManager.getAppId().equals(adinfo.getAdcode())) {
                if (InneractiveAdManager.wasInitialized()) {
                    InneractiveAdManager.destroy();
                }

                InneractiveAdManager.initialize(mInterstitial.getContext(), adinfo.getAdcode(), new OnFyberMarketplaceInitializedListener() {
                    @Override
                    public void onFyberMarketplaceInitialized(FyberInitStatus fyberInitStatus) {
                        FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","Initialise status: " + fyberInitStatus.toString());
                    }
                });
            }


            // The previous spot is destroyed so each load owns a fresh spot and controller.
            if (mInterstitialSpot != null) {
                mInterstitialSpot.destroy();
                mInterstitialSpot = null;

            }


            // Create a new Interstitial ad spot.

            mInterstitialSpot = InneractiveAdSpotManager.get().createSpot();

            InneractiveFullscreenUnitController controller = new InneractiveFullscreenUnitController();

            InneractiveAdRequest request = new InneractiveAdRequest(adinfo.getPubid());

            mInterstitialSpot.addUnitController(controller);

            // Reset before the request so Show does not count an earlier load as this one.
            mInterstitialAdLoaded = false;

            // Handle the request result
            mInterstitialSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {

                @Override
                public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","Failed loading interstitial! with error: " + errorCode);
                    // NO_FILL is reported as no-fill and every other error code as a plain
                    // failure.
                    if(errorCode == InneractiveErrorCode.NO_FILL){
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                    }else {
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }
                }

                @Override
                public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","Interstitial loaded successfully!");
                    mInterstitialAdLoaded = true;
                    // The success code is the same tag string that loadInterstitial returns.
                    mInterstitial.nSuccesCode = "b0745bea-6069-11eb-8e02-021baddf8c08";
                    // Direct mode shows as soon as the ad loads; otherwise the caller is only told
                    // it is loaded.
                    if (adOpt.isDirect()) mInterstitial.show();
                    else mInterstitial.loadAd();
                }
            });

            // The request is asynchronous; the tag is returned before the listener fires.
            mInterstitialSpot.requestAd(request);


        } catch (Exception e)
        {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","Exception loadInterstitial : " + e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

        return "b0745bea-6069-11eb-8e02-021baddf8c08";
    }

    /**
     * One shared listener instance, attached to the controller in Show. Only onAdDismissed reaches
     * the host; the other callbacks, including the error state, only log.
     */
    InneractiveFullscreenAdEventsListenerWithImpressionData listener = new InneractiveFullscreenAdEventsListenerWithImpressionData() {

        public void onAdImpression(InneractiveAdSpot adSpot, ImpressionData impressionData) {
            // Called when ad is being viewed
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","onAdImpressionWithImpressionData - " + impressionData);
        }

        public void onAdImpression(InneractiveAdSpot adSpot) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","onAdImpression");
        }

        public void onAdClicked(InneractiveAdSpot adSpot) {
            // Called when ad has been clicked
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","onAdClicked");
        }

        public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","onAdWillCloseInternalBrowser");
        }

        public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
            // Called when the ad leaves the app
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","onAdWillOpenExternalApp");
        }

        public void onAdEnteredErrorState(InneractiveAdSpot adSpot,
                                          InneractiveUnitController.AdDisplayError error) {
            //  Called when ad enters error state
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","onAdEnteredErrorState");
        }

        public void onAdDismissed(InneractiveAdSpot adSpot) {
            // Called after the fullscreen has been dismissed
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08","onAdDismissed");
            mInterstitial.loadClose();
        }
    };

    /**
     * After this, Show finds no spot and logs that the ad is not ready.
     */
    public void onDestroy() {

        if (mInterstitialSpot != null) {
            mInterstitialSpot.destroy();
            mInterstitialSpot = null;

        }
    }


}
