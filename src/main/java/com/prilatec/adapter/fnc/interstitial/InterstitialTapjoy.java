/*
 * Loads and shows a Tapjoy placement as an interstitial for a BaseInterstitial host.
 * loadInterstitial saves the host and options and calls Tapjoy.connect with the entry's adcode. If
 * the connect succeeds, it starts a 5-second timeout and calls interstitialLoad, which requests
 * content for the placement named by the entry's pubid. The placement listener stops the timer on
 * either request outcome and reports ready, failure or dismissal to the host, while the video
 * listener only logs. Show displays the placement once its content is ready, and onStart and
 * onStop pass the host activity's lifecycle on to Tapjoy.
 */
package com.prilatec.adapter.fnc.interstitial;

import static com.prilatec.sdk.defined.ADS.LOGTYPE.TYPE_FAIL;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.TJPrivacyPolicy;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class InterstitialTapjoy {
    /**
     * Constant identifier that loadInterstitial returns, that is stored as the host's success
     * code, and that serves as the log tag and the ARPM network id.
     */
    private static final String NETWORK_ID = "6c470ac8-6069-11eb-8e02-021baddf8c08";

    private AdEntry adEntry = null;
    private AdOption adOpt = null;

    private BaseInterstitial mInterstitial;

    private TJPlacement interstitialPlacement;

    /**
     * Set to true once a request succeeds with content available.
     */
    private boolean mInterstitialAdLoaded = false;

    private String APP_ID = "";
    private String ZONE_ID = "";

    /**
     * Timer and task for the load timeout. startTimer creates both and stopTimer cancels and
     * clears them, so null means no timeout is pending.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    private ARPMEntry mLabelEntry;

    /**
     * Receives the placement callbacks; interstitialLoad registers it through Tapjoy.getPlacement.
     */
    TJPlacementListener iListener = new TJPlacementListener() {
        @Override
        public void onContentShow(TJPlacement placement) {
            FNCLog.write(NETWORK_ID, "TJPlacementListener onContentShow");
        }

        @Override
        public void onContentDismiss(TJPlacement placement) {
            FNCLog.write(NETWORK_ID, "TJPlacementListener onContentDismiss");
            // When shown content is dismissed, the host is told the ad closed.
            mInterstitial.loadClose();
        }

        @Override
        public void onRequestSuccess(final TJPlacement placement) {
            FNCLog.write(NETWORK_ID, "onRequestSuccess placemnet name : " + placement.getName());

            // The timer is stopped before the result is reported, so the timeout cannot add a
            // second failure after this one.
            stopTimer();

            // A request that succeeds but has no content available still counts as a failed load
            // for the host.
            if (placement.isContentAvailable()) {
                FNCLog.write(NETWORK_ID, "ContentAvailable");

                mInterstitialAdLoaded = true;

                // mediation 태그 수신여부 확인 (성공 로깅 전송)
                mInterstitial.nSuccesCode = NETWORK_ID;
                // 성공시 콜백

                mInterstitial.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Host callbacks run on the UI thread. With a direct option the host shows
                        // at once; otherwise it is only told the ad is loaded.
                        if (adOpt.isDirect()) mInterstitial.show();
                        else mInterstitial.loadAd();
                    }
                });

            } else {
                mInterstitial.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitial.loadFailed(TYPE_FAIL.getName());
                    }
                });
            }
        }

        @Override
        public void onRequestFailure(TJPlacement placement, TJError e) {
            FNCLog.write(NETWORK_ID, "TJPlacementListener onRequestFailure : " + e.code + " / msg : " + e.message);

            // As on success, the timeout is cancelled so that only one result reaches the host.
            stopTimer();

            mInterstitial.loadFailed(TYPE_FAIL.getName());
        }

        @Override
        public void onContentReady(TJPlacement placement) {
            FNCLog.write(NETWORK_ID, "TJPlacementListener onContentReady");
        }

        @Override
        public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String s) {
            FNCLog.write(NETWORK_ID, "TJPlacementListener onPurchaseRequest RequestId : " + request.getRequestId() + " / s : " + s);
        }

        @Override
        public void onRewardRequest(TJPlacement placement, TJActionRequest request, String s, int i) {
            FNCLog.write(NETWORK_ID, "TJPlacementListener onRewardRequest RequestId:" + request.getRequestId() + " / s " + s + "/ i : " + i);
        }

        @Override
        public void onClick(TJPlacement placement) {
            FNCLog.write(NETWORK_ID, "TJPlacementListener onClick");
        }
    };


    /**
     * Registered on the placement in interstitialLoad; its callbacks only log and neither change
     * state nor notify the host.
     */
    TJPlacementVideoListener vListener = new TJPlacementVideoListener() {
        @Override
        public void onVideoStart(TJPlacement placement) {
            FNCLog.write(NETWORK_ID, "TJPlacementVideoListener onVideoStart");
        }

        @Override
        public void onVideoComplete(TJPlacement placement) {
            FNCLog.write(NETWORK_ID, "TJPlacementVideoListener onVideoComplete");
        }

        @Override
        public void onVideoError(TJPlacement placement, String error) {
            FNCLog.write(NETWORK_ID, "TJPlacementVideoListener onVideoError : " + error);
        }
    };

    /**
     * Schedules a one-shot task that reports a failed load on the UI thread 5000 ms later, unless
     * stopTimer cancels it first.
     */
    private void startTimer() {
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mInterstitial.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitial.loadFailed(TYPE_FAIL.getName());
                    }
                });
            }
        };

        mTimer = new Timer();
        mTimer.schedule(mTimerTask, 5000);
    }

    private void stopTimer() {
        FNCLog.write(NETWORK_ID, "Call stopTimer");

        // Each field is checked for null, so stopTimer can run when no timer is pending.
        if(mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if(mTimer != null) {
            mTimer.cancel();
            // purge drops cancelled tasks from the timer's queue, and the field is then cleared so
            // the next startTimer creates a fresh Timer.
            mTimer.purge();
            mTimer = null;
        }
    }

    /**
     * Does nothing if no placement has been requested or its content is not ready. Otherwise it
     * shows the content, marks the host as shown and attaches the ARPM label.
     */
    public void Show() {

        FNCLog.write(NETWORK_ID, "Tapjoy Show()");

        if(interstitialPlacement != null) {
            if (interstitialPlacement.isContentReady()) {
                interstitialPlacement.showContent();
                mInterstitial.showAd();

                // ARPM
                mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry, mInterstitial, NETWORK_ID);
            }
        }
    }

    /**
     * Needs adOpt, mInterstitial and ZONE_ID already set by loadInterstitial. If Tapjoy is not
     * connected, or anything throws, the host gets a failed load instead of a request.
     */
    public void interstitialLoad() {
        try {
            if (Tapjoy.isConnected()) {
                // For child-directed traffic, the shared Tapjoy privacy policy is marked below
                // consent age before the placement is requested.
                if (adOpt.isChildDirected()) {
                    TJPrivacyPolicy privacyPolicy = TJPrivacyPolicy.getInstance();
                    privacyPolicy.setBelowConsentAge(true);
                }

                if (adOpt.isChildDirected()) {
                    TJPrivacyPolicy.getInstance().setBelowConsentAge(true);
                }

                // Tapjoy is given the host's current activity before the placement is created and
                // requested.
                Tapjoy.setActivity(mInterstitial.getCurrentActivity());

                // The placement is looked up by ZONE_ID and bound to iListener, so the request
                // result arrives in onRequestSuccess or onRequestFailure.
                interstitialPlacement = Tapjoy.getPlacement(ZONE_ID, iListener);
                interstitialPlacement.setVideoListener(vListener);
                interstitialPlacement.requestContent();

            } else {
                FNCLog.write(NETWORK_ID, "Tapjoy interstitialLoad() Tapjoy.isConnected() failed!!");
                mInterstitial.loadFailed(TYPE_FAIL.getName());
            }
        } catch (Exception e) {
            FNCLog.write(NETWORK_ID, "Exception loadInterstitial : " + e.getMessage());
            mInterstitial.loadFailed(TYPE_FAIL.getName());
        }
    }


    /**
     * Returns NETWORK_ID at once; connecting, requesting and reporting all happen later in
     * callbacks.
     */
    public String loadInterstitial(BaseInterstitial iad, AdEntry entry, AdOption opt, ARPMEntry mEntry) {

        mInterstitial = iad;
        adOpt = opt;
        adEntry = entry;
        mLabelEntry = mEntry;

        APP_ID = entry.getAdcode();
        ZONE_ID = entry.getPubid();

        // Options passed to Tapjoy.connect; only the logging flag is set.
        Hashtable<String, String> connectFlags = new Hashtable<String, String>();
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");

        Tapjoy.connect(mInterstitial.getCurrentActivity().getApplicationContext(), APP_ID, connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                FNCLog.write(NETWORK_ID, "onConnectSuccess");
                // The timeout starts only after a successful connect, so it covers the content
                // request and not the connect itself.
                startTimer();
                interstitialLoad();
            }

            @Override
            public void onConnectFailure() {
                FNCLog.write(NETWORK_ID, "onConnectFailure");
                // A connect failure is reported straight to the host; no timer has been started at
                // this point.
                mInterstitial.loadFailed(TYPE_FAIL.getName());
            }
        });

        return NETWORK_ID;
    }


    /**
     * Both lifecycle methods use the host's current activity, so loadInterstitial must have set
     * mInterstitial first.
     */
    public void onStart() {
        Tapjoy.onActivityStart(mInterstitial.getCurrentActivity());
    }

    public void onStop() {
        Tapjoy.onActivityStop(mInterstitial.getCurrentActivity());
    }

}
