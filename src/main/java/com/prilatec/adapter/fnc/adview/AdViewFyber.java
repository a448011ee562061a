/*
 * Requests a banner through InneractiveAdManager and places it in the host BaseAdView, reporting
 * results through the host's callbacks. loadAdView requires an Activity and initializes the
 * manager when it is not yet set up or when the entry's ad code differs from its app id. It then
 * destroys any previous spot, creates a new spot with an ad-view unit controller, attaches the
 * shared listener and sends a request for the entry's pubid. When the request succeeds, the
 * listener checks that the answering spot is the current one and binds the renderer into the host.
 * Success is reported only at impression with data, clicks are forwarded, and a failed request
 * becomes no-fill or failure. onDestroy releases the current spot.
 */
package com.prilatec.adapter.fnc.adview;

import android.app.Activity;
import android.view.View;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;

public class AdViewFyber {

    private BaseAdView mAdView = null;
    private AdEntry adEntry     = null;
    private ARPMEntry mLabelEntry = null;

    /**
     * Spot of the latest request; the listener compares answers against it to reject results from
     * a spot that was replaced.
     */
    private InneractiveAdSpot mBannerSpot  = null;

    //Fyber Listener (InneractiveAdSpot.RequestListener)
    InneractiveAdSpot.RequestListener listener = new InneractiveAdSpot.RequestListener() {
        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onInneractiveSuccessfulAdRequest");

            // A reference comparison: a result for any spot other than the current one is reported
            // as a failure and is not shown.
            if (adSpot != mBannerSpot) {
                FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "Wrong Banner Spot : Recevied - " + adSpot + ", Actual -" +  mBannerSpot);
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            } else {
                // Banner Ad is ready to be displayed on the screen
                InneractiveAdViewUnitController adRenderer = (InneractiveAdViewUnitController) mBannerSpot.getSelectedUnitController();
                // Of these events, only clicks and impressions with data reach the host; the rest
                // are just logged.
                adRenderer.setEventsListener(new InneractiveAdViewEventsListenerWithImpressionData() {
                    @Override
                    public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                        FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdImpression");
                    }

                    @Override
                    public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                        FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdClicked");
                        mAdView.loadClicked(adEntry);
                    }

                    @Override
                    public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
                        FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdWillOpenExternalApp");
                    }

                    @Override
                    public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                        FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdEnteredErrorState");
                    }

                    @Override
                    public void onAdExpanded(InneractiveAdSpot inneractiveAdSpot) {
                        FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdExpanded");
                    }

                    @Override
                    public void onAdResized(InneractiveAdSpot inneractiveAdSpot) {
                        FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdResized");
                    }

                    @Override
                    public void onAdCollapsed(InneractiveAdSpot inneractiveAdSpot) {
                        FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdCollapsed");
                    }

                    @Override
                    public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
                        FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdWillCloseInternalBrowser");
                    }

                    @Override
                    public void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
                        FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdImpressionWithImpressionData");
                        // The host counts success here, at impression, not when the request
                        // succeeds, so a banner that never records an impression never reports
                        // success.
                        mAdView.loadSuccess(adEntry);
                    }
                });

                // Places the rendered ad inside the host view.
                adRenderer.bindView(mAdView);
            }
        }

		@Override
		public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode) {
			FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onInneractiveFailedAdRequest error : " + errorCode);
            // NO_FILL becomes a no-fill report; every other error code becomes a general failure.
            if (errorCode == InneractiveErrorCode.NO_FILL) {
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
		}
	};

    public View loadAdView(BaseAdView mBanner, AdEntry adEntry, ARPMEntry arpmLabel)
    {
        mAdView 	= mBanner;
        this.mLabelEntry = arpmLabel;
        this.adEntry = adEntry;

        try {
        	Activity activity = mAdView.getCurrentActivity();

            if(activity == null){
                // Throwing sends a missing Activity through the catch block as a general failure.
                throw new Exception("Fyber SDK requires an Activity context to load");
            }

            // Initialize only when not yet initialized or when the app id changed
            if (!InneractiveAdManager.wasInitialized() || !InneractiveAdManager.getAppId().equals(adEntry.getAdcode())) {
                if (InneractiveAdManager.wasInitialized())
                    InneractiveAdManager.destroy();

                InneractiveAdManager.initialize(mAdView.getContext(), adEntry.getAdcode(), new OnFyberMarketplaceInitializedListener() {
                    @Override
                    public void onFyberMarketplaceInitialized(FyberInitStatus status) {
                        FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "Initialise status: " + status.toString());
                    }
                });
            }

            // The previous spot is released before the field is pointed at a new one.
            if (null != mBannerSpot)
                mBannerSpot.destroy();

            // Create a banner Ad Spot
            mBannerSpot		= InneractiveAdSpotManager.get().createSpot();

            // UnitController
            InneractiveAdViewUnitController controller = new InneractiveAdViewUnitController();
            mBannerSpot.addUnitController(controller);

            // Make the request!
            InneractiveAdRequest request = new InneractiveAdRequest(adEntry.getPubid());
            mBannerSpot.setRequestListener(listener);
            mBannerSpot.requestAd(request);
        } catch (Exception e) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "Exception loadAdView : " + e.getMessage());
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
        // Returns the host; the ad appears inside it later through bindView.
        return mAdView;
    }


    public void onDestroy() { 
        // Clearing the field after destroy makes repeat calls harmless and lets the next
        // loadAdView skip its own destroy.
        if (null != mBannerSpot) {
            mBannerSpot.destroy();
            mBannerSpot = null;
        }
    }

}
