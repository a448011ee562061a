/*
 * Loads and shows a Fyber Marketplace rewarded ad on behalf of a BaseReward. loadReward
 * reinitializes the SDK when it is uninitialized or holds a different app id, replaces any
 * previous ad spot, attaches a fullscreen controller with a reward listener, and requests an ad
 * for the pub id. It reports the request result to BaseReward through loadAd or loadFailed. Show()
 * then attaches the event listener and a video content controller to the selected unit controller
 * and displays the ad on the current activity. The listener maps click, impression and dismiss to
 * BaseReward, using the isRewarded flag to choose between completed and skipped.
 */
package com.prilatec.adapter.fnc.reward;

import android.content.Context;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.BaseReward;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;
import com.fyber.inneractive.sdk.external.VideoContentListener;

public class RewardFyber {

    private Context mContext;
    private BaseReward mReward;

    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private ARPMEntry mLabelEntry;
    /**
     * Set only by the reward listener; read on dismiss to decide between loadCompleted and
     * loadSkipped.
     */
    private boolean isRewarded = false;
    /**
     * Cleared at the start of each load and set on a successful request; Show() uses it to tell an
     * expired ad from one that never loaded.
     */
    private boolean mRewardAdLoaded = false;

    private InneractiveAdSpot mRewardSpot;

    /**
     * Displays the ad only when the spot is ready. The showAd and label calls at the end run in
     * both branches.
     */
    public void Show(){
        FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "Reward isReady : "+(mRewardSpot != null && mRewardSpot.isReady()));

        if (mRewardSpot != null && mRewardSpot.isReady()) {
            // The selected controller is expected to be the fullscreen controller added in
            // loadReward, hence the cast.
            InneractiveFullscreenUnitController controller = (InneractiveFullscreenUnitController)mRewardSpot.getSelectedUnitController();
            // The events listener is attached at show time, so click, impression and dismiss
            // events from this display reach the listener field.
            controller.setEventsListener(listener);
            InneractiveFullscreenVideoContentController videoContentController = new InneractiveFullscreenVideoContentController();
            videoContentController.setEventsListener(new VideoContentListener(){
                  /**
                    * Handles the video content completed event.
                    */
                   @Override public void onCompleted () {
                         FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "videoContentController: Got video content completed event");
                  }
                   /**
                    * Handles the video player error event.
                    */
                   @Override public void onPlayerError () {
                         FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "videoContentController: Got video content player error event");
                  }
                   /**
                    * Handles the video content progress event.
                    * @param totalTime The video total time.
                    * @param positionTime The video current position time.
                    */
                   @Override public void onProgress (int totalTime, int positionTime) {
                         FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "videoContentController: Got video content progress: "
                                      + "total time = " + totalTime + " position = " + positionTime);
                  }
            });
                   videoContentController.setOverlayOutside(false);
                   // The video content controller is configured and added before show() so its
                   // events cover the whole playback.
                   controller.addContentController(videoContentController);
                   controller.show(mReward.getCurrentActivity());
        } else {
            // A spot that loaded but is no longer ready counts as expired; no spot, or no
            // successful load, is logged as not ready.
            if (mRewardSpot != null && mRewardAdLoaded) {
                if(!mRewardSpot.isReady()){
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "The Reward ad has expired.");
                }
            } else {
                FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "The Reward ad is not ready.");
            }
        }

        mReward.showAd(adEntry);
        mReward.mArpmLabel.labelInReward(mLabelEntry, mReward, "b0745bea-6069-11eb-8e02-021baddf8c08");
    }


    public String loadReward(BaseReward ads, AdEntry adEntry, AdOption opt, ARPMEntry _labelEntry){
        try {
            this.mReward = ads;
            this.adOpt = opt;
            this.adEntry = adEntry;
            mLabelEntry=_labelEntry;
            this.mContext = mReward.getContext();

            // Reinitializes when the SDK is uninitialized or set up with another app id. For
            // example, if it was initialized with "A" and the ad code is "B", it is destroyed and
            // initialized with "B". The init callback only logs, and the request below does not
            // wait for it.
            if(!InneractiveAdManager.wasInitialized() || !InneractiveAdManager.getAppId().equals(adEntry.getAdcode())){
                if(InneractiveAdManager.wasInitialized()) InneractiveAdManager.destroy();

                InneractiveAdManager.initialize(mReward.getContext(), adEntry.getAdcode(), new OnFyberMarketplaceInitializedListener() {
                    @Override
                    public void onFyberMarketplaceInitialized(FyberInitStatus status) {
                        FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "Initialise status: " + status.toString());
                    }
                });
            }

            // Destroys the previous spot first, so only one spot is held per instance.
            if (mRewardSpot != null){
                mRewardSpot.destroy();
                mRewardSpot = null;
            }

            mRewardSpot = InneractiveAdSpotManager.get().createSpot();

            InneractiveFullscreenUnitController controller = new InneractiveFullscreenUnitController();
            // Only records that a reward was granted; the event reaches BaseReward later, when the
            // ad is dismissed.
            controller.setRewardedListener(new InneractiveFullScreenAdRewardedListener() {
                @Override
                public void onAdRewarded(InneractiveAdSpot inneractiveAdSpot) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdRewarded!");
                    isRewarded = true;
                }
            });

            InneractiveAdRequest fullscreenRequest = new InneractiveAdRequest(adEntry.getPubid());
            mRewardSpot.addUnitController(controller);

            // Reset before the request, so a success from an earlier load cannot make Show() treat
            // this ad as loaded.
            mRewardAdLoaded = false;

            mRewardSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
                @Override
                public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "Reward loaded successfully!");
                    mRewardAdLoaded = true;

                    // The success code is set to this tag before loadAd is notified.
                    mReward.nSuccesCode="b0745bea-6069-11eb-8e02-021baddf8c08";
                    mReward.loadAd(RewardFyber.this.adEntry);
                }

                @Override
                public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
                    FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "Failed loading Reward with error: " + inneractiveErrorCode);

                    // NO_FILL maps to TYPE_NOFILL; every other error code maps to TYPE_FAIL.
                    if(inneractiveErrorCode == InneractiveErrorCode.NO_FILL) {
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), RewardFyber.this.adEntry);
                    } else {
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), RewardFyber.this.adEntry);
                    }
                }
            });
            mRewardSpot.requestAd(fullscreenRequest);
        } catch (Exception e) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "Exception loadReward : "+e.getMessage());
            // Any exception during setup or the request is reported as TYPE_FAIL for the stored
            // entry.
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), this.adEntry);
        }

        // The same tag is returned whatever the outcome; load results arrive through the
        // callbacks.
        return "b0745bea-6069-11eb-8e02-021baddf8c08";
    }


    public void onDestroy() {
        if(mRewardSpot != null) {
            mRewardSpot.destroy();
            mRewardSpot = null;
        }
    }

    /**
     * Attached to the unit controller in Show(); forwards fullscreen events to BaseReward.
     */
    InneractiveFullscreenAdEventsListenerWithImpressionData listener = new InneractiveFullscreenAdEventsListenerWithImpressionData() {
        @Override
        public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdClicked");
            mReward.loadClicked(adEntry);
        }

        @Override
        public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdDismissed");
            
            // Exactly one of completed or skipped is reported, then closed is always reported.
            if (isRewarded) {
                mReward.loadCompleted(adEntry);
            } else {
                mReward.loadSkipped(adEntry);
            }

            mReward.loadClosed(adEntry);
        }

        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdImpression");
        }

        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdImpressionWithImpressionData - " + impressionData);
            // Opened is reported only from this overload, which carries impression data; the plain
            // onAdImpression overload only logs.
            mReward.loadOpened(adEntry);
        }

        //Rest of the interface methods
        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdWillOpenExternalApp");
        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdWillCloseInternalBrowser");
        }

        @Override
        public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
            FNCLog.write("b0745bea-6069-11eb-8e02-021baddf8c08", "onAdEnteredErrorState");
        }
    };
}
