/*
 * Loads an ironSource banner into a BaseAdView and gives the request a five-second timeout of its
 * own. loadAdView checks for an Activity and a non-empty zone id, applies consent and
 * child-directed metadata, and starts IronSource.init. It then calls ironSourceLoad, which creates
 * the banner, starts the timer and requests an ad. The timer and the listener share mTimerTask and
 * mTimedOut, so a timeout and a listener result do not both report. onPause, onResume and
 * onDestroy pass the host's lifecycle on to the SDK.
 */
package com.prilatec.adapter.fc.adview;

import android.app.Activity;
import android.view.View;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * title   : ironSource 배너 광고
 */
public class AdViewIronSource {
    private BaseAdView mAdView;
    private AdEntry adEntry = null;

    private String APP_ID = null;
    private String ZONE_ID = null;

    private IronSourceBannerLayout ironSourceAdView;
    private Activity mActivity;

    private ARPMEntry mLabelEntry;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * The timer sets this once it has reported a failure, so that a late load or failure callback
     * is ignored. Being volatile makes the write visible to whichever thread runs those callbacks.
     */
    private volatile boolean mTimedOut = false;

    private BannerListener bannerListener = new BannerListener() {

        /********* Banner Listener **********/
        @Override
        public void onBannerAdLoaded() {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onBannerAdLoaded");
            // A banner that arrives after the timeout is neither added nor reported, because the
            // view was already told the load failed.
            if (mTimedOut) {
                return;
            }
            // Stopping the timer first keeps its pending UI-thread task from reporting a failure
            // after this success.
            stopTimer();
            mAdView.addView(mAdView.setPlaceCenter(ironSourceAdView, adEntry));
            mAdView.loadSuccess(adEntry);

            // Label
            mAdView.mArpmLabel.labelInBanner(mLabelEntry, mAdView, "defa83bc-d2e0-11ea-8e02-021baddf8c08");
        }

        @Override
        public void onBannerAdLoadFailed(IronSourceError error) {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onBannerAdLoadFailed error : " + error.getErrorCode());
            if (mTimedOut) {
                return;
            }
            stopTimer();

            // Error code 606 is reported as no-fill, and every other code as a plain failure.
            if (error.getErrorCode() == 606) {
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

        @Override
        public void onBannerAdClicked() {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onBannerAdClicked");
            mAdView.loadClicked(adEntry);
        }

        @Override
        public void onBannerAdScreenPresented() {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onBannerAdScreenPresented");
        }

        @Override
        public void onBannerAdScreenDismissed() {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onBannerAdScreenDismissed");
        }

        @Override
        public void onBannerAdLeftApplication() {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "onBannerAdLeftApplication");
        }
    };

    private void ironSourceLoad() {
        try {
            ISBannerSize size = ISBannerSize.BANNER;
            // Only "300x250" selects RECTANGLE; every other size string keeps the default BANNER
            // size.
            if (adEntry.getbSize().equals("300x250")) {
                size = ISBannerSize.RECTANGLE;
            }

            ironSourceAdView = IronSource.createBanner(mActivity, size);
            if (ironSourceAdView != null) {
                ironSourceAdView.setBannerListener(bannerListener);
            }

            // The timer starts just before the request, so the five seconds cover only loadBanner
            // and the callbacks it triggers.
            startTimer();
            IronSource.loadBanner(ironSourceAdView, ZONE_ID);
        } catch (Exception e) {
            FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "ironSourceLoad Exception : " + e.getMessage());
            // Stopping here keeps the timer from reporting a second failure for the same request.
            stopTimer();
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    // timer
    private void startTimer() {
        // Resetting the flag here keeps a new request from being ignored because an earlier one
        // timed out.
        mTimedOut = false;
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer thread only posts this work. The check, the failure report and the
                // flag change all run on the UI thread.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // stopTimer may have run after this task was posted, for example when the
                        // banner loaded. A null task means the outcome has already been reported.
                        if (mTimerTask == null) {
                            return;
                        }
                        stopTimer();
                        mTimedOut = true;
                        mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                        FCLog.write("defa83bc-d2e0-11ea-8e02-021baddf8c08", "timer failed");
                    }
                };
                mActivity.runOnUiThread(task);
            }
        };

        mTimer = new Timer();
        mTimer.schedule(mTimerTask, 5000);
    }

    // Cancels the pending load timeout
    private void  stopTimer() {
        // Each part is checked before use, so a second call, or a call before any timer exists,
        // changes nothing.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    public View loadAdView(BaseAdView mAdView, AdEntry adEntry, ARPMEntry mArpmLabel) {
        try {
            this.mAdView = mAdView;
            this.adEntry = adEntry;
            mLabelEntry = mArpmLabel;
            mActivity = mAdView.getCurrentActivity();

            APP_ID = adEntry.getAdcode();

            ZONE_ID = adEntry.getPubid();

            if (mActivity == null) {
                throw new Exception("IronSource SDK requires an Activity context to initialize");
            }

            // An empty zone id is rejected before any SDK call. A null one throws on equals
            // instead, and both cases end in the catch below as a failed load.
            if (ZONE_ID.equals("")) {
                throw new Exception("ZoneId is Empty");
            }

            String appKey = IronSource.getAdvertiserId(mActivity);

            SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
            new GDPRSettings(mAdView.getContext()).setIronSourceAds();
            if(mAdView.adOpt.isChildDirected())
                IronSource.setMetaData("is_child_directed","true");
            else
                IronSource.setMetaData("is_child_directed","false");

            IronSource.setUserId(appKey);
            // The init callback only logs; the banner request that follows does not wait for it.
            IronSource.init(mActivity, APP_ID, () -> LogUtil.write_Log("defa83bc-d2e0-11ea-8e02-021baddf8c08", "init banner type success "));

            ironSourceLoad();
        } catch (Exception e) {
            LogUtil.write_Log("defa83bc-d2e0-11ea-8e02-021baddf8c08", "Exception loadAdview : " + e.getMessage());
            // mAdView and adEntry are assigned first in the try block, so they are already set
            // here even when a later check throws.
            this.mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), this.adEntry);
        }
        return ironSourceAdView;
    }

    public void onDestroy() {
        IronSource.destroyBanner(ironSourceAdView);
    }

    public void onPause() {
        IronSource.onPause(mActivity);
    }

    public void onResume() {
        IronSource.onResume(mActivity);
    }
}
