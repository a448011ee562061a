/*
 * Connects an AppLovin incentivized interstitial to the BaseReward lifecycle, with a five-second
 * load timeout. loadReward stores the caller's objects, gets the SDK instance for the app id,
 * starts the timer and initializes the SDK; once initialization finishes, appLovinAdLoad creates
 * the ad for the zone id and preloads it. The load result and the timer race each other: stopTimer
 * cancels the timer and reports whether it has already fired, so a result that comes after the
 * timeout is dropped. Show plays the ad with four listeners that pass playback, display, click and
 * reward events to mReward. userRewardVerified sets isComplete, and when playback ends that flag
 * decides between completed and skipped.
 */
package com.prilatec.adapter.fc.reward;

import android.app.Activity;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.BaseReward;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Applovin Reward Class
 */
public class RewardApplovin {

    private Activity mActivity;
    private BaseReward mReward;

    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private ARPMEntry mLabelEntry; // Arpm 에서 Reward ADS 처리 메인 Tag

    /**
     * Used as the log tag and returned by loadReward; written to nSuccesCode on a valid load.
     */
    private final String REWARD_TAG = "b45c4d16-fa13-11e9-9e1d-02c31b446301";

    // 광고 상태 정보 시작
    private String APP_ID = null;
    private String ZONE_ID = null;

    /**
     * Receives the preload result from appLovinAdLoad; both branches check stopTimer before
     * reporting.
     */
    public AppLovinAdLoadListener appLovinAdLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            LogUtil.write_Log(REWARD_TAG, "reward AD adReceived");
            // stopTimer returns true once the timeout has fired; the failure has then already been
            // reported, so this late ad is ignored.
            if (!stopTimer()) {
                FCLog.write(REWARD_TAG, "valid load callback");
                mReward.nSuccesCode = REWARD_TAG;
                if (adOpt.isDirect())
                    mReward.show();
                else
                    mReward.loadAd(adEntry);
            }
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            LogUtil.write_Log(REWARD_TAG, "failedToReceiveAd errorCode: " + errorCode);
            // 204: no fill
            if (errorCode == 204) {
                callLoadFail(ADS.LOGTYPE.TYPE_NOFILL.getName());
            } else {
                callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }
    };

    public AppLovinAdVideoPlaybackListener appLovinAdVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd ad) {
            LogUtil.write_Log(REWARD_TAG, "videoPlaybackBegan");
            mReward.loadOpened(adEntry);
        }

        // Completion is judged by isComplete rather than fullyWatched; if reward verification has
        // not set it by the end of playback, the view counts as skipped.
        @Override
        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
            LogUtil.write_Log(REWARD_TAG, "videoPlaybackEnded");
            if (!isComplete) {
                LogUtil.write_Log(REWARD_TAG, "Reward Ad Dismissed With Skipped");
                mReward.loadSkipped(adEntry);
            } else {
                LogUtil.write_Log(REWARD_TAG, "Reward Ad Dismissed With Completion");
                mReward.loadCompleted(adEntry);
            }
        }
    };

    public AppLovinAdDisplayListener appLovinAdDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            LogUtil.write_Log(REWARD_TAG, "adDisplayed");
        }

        // The close is reported when the ad is hidden, separately from the completed or skipped
        // result.
        @Override
        public void adHidden(AppLovinAd ad) {
            LogUtil.write_Log(REWARD_TAG, "adHidden");
            mReward.loadClosed(adEntry);
        }
    };

    public AppLovinAdClickListener appLovinAdClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd ad) {
            LogUtil.write_Log(REWARD_TAG, "adClicked");
            mReward.loadClicked(adEntry);
        }
    };

    /**
     * Only a verified reward changes state; over-quota, rejection and validation failure are
     * logged only.
     */
    public AppLovinAdRewardListener appLovinAdRewardListener = new AppLovinAdRewardListener() {
        @Override
        public void userOverQuota(AppLovinAd ad, Map<String, String> response) {
            LogUtil.write_Log(REWARD_TAG, "userOverQuota");
        }

        @Override
        public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {
            LogUtil.write_Log(REWARD_TAG, "userRewardRejected");
        }

        @Override
        public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
            LogUtil.write_Log(REWARD_TAG, "userRewardVerified");
            isComplete = true;
        }

        @Override
        public void validationRequestFailed(AppLovinAd ad, int responseCode) {
            LogUtil.write_Log(REWARD_TAG, "validationRequestFailed");
        }
    };

    /**
     * Written only by the timer task; stopTimer returns it.
     */
    private boolean isFailedbyTimeout = false;  // 광고 TimeOut 정보 상태
    private boolean isComplete = false; // 보상형 상태 정보

    // 광고 상태 정보 끝

    //광고 타이머 시작
    private Timer mTimer;
    private TimerTask mTimerTask;

    private AppLovinSdk appLovinSdk;
    private AppLovinIncentivizedInterstitial applovinReward;

    /**
     * Applovin 광고로드
     */
    private void appLovinAdLoad() {
        // An empty zone id fails without a request, and an exception from create or preload is
        // also reported as TYPE_FAIL; both go through callLoadFail so the timer is stopped.
        try {
            if (!ZONE_ID.equals("")) {
                applovinReward = AppLovinIncentivizedInterstitial.create(ZONE_ID, appLovinSdk);
                applovinReward.preload(appLovinAdLoadListener);
            } else {
                LogUtil.write_Log(REWARD_TAG, "appLovinAdLoad loadFailed unUsable Zone id");
                callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        } catch (Exception e) {
            LogUtil.write_Log(REWARD_TAG, "appLovinAdLoad loadFaile error : " + e.getMessage());
            callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
        }


    }

    /**
     * Stops the timer first, so no failure is reported after the timeout has already reported one.
     */
    private void callLoadFail(String type) {
        if (!stopTimer())
            mReward.loadFailed(type, adEntry);
    }


    /**
     * Fires once after 5000 ms. The task runs on the UI thread, marks the timeout, drops the ad
     * and reports TYPE_FAIL. For example, if preload has not answered within 5 s, the failure is
     * sent at that point, and a later adReceived sees stopTimer return true and does nothing.
     */
    private void startTimer() {
        mTimerTask = new TimerTask() {
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isFailedbyTimeout = true;
                        applovinReward = null;
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                        FCLog.write(REWARD_TAG, "timer failed");
                    }
                });
            }
        };
        mTimer = new Timer();
        mTimer.schedule(mTimerTask, 5000);
    }

    /**
     * Cancels and clears the task and the timer, and can be called again safely because each is
     * checked for null; the return value tells the caller whether the timeout has already
     * reported.
     */
    private boolean stopTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        return isFailedbyTimeout;
    }

    /**
     * Applovin 광고 노출 처리 로직입니다.
     */
    public void Show() {
        // Does nothing until a preload has created the ad; show uses the application context and
        // passes all four listeners, and the label is sent with an empty tag.
        if (applovinReward != null) {
            LogUtil.write_Log(REWARD_TAG, "isAdShowing Show: ");
            applovinReward.show(mActivity.getApplicationContext(), appLovinAdRewardListener, appLovinAdVideoPlaybackListener, appLovinAdDisplayListener, appLovinAdClickListener);
            mReward.showAd(adEntry);
            mReward.mArpmLabel.labelInReward(mLabelEntry, mReward, "");
        }
    }

    /**
     * 인터페이스 초기화 호출부입니다.
     */
    public String loadReward(BaseReward baseReward, AdEntry entry,
                             AdOption adOption, ARPMEntry labelEntry) {
        mReward = baseReward;
        adEntry = entry;
        adOpt = adOption;
        mLabelEntry = labelEntry;
        APP_ID = adEntry.getAdcode();
        ZONE_ID = adEntry.getPubid();
        mActivity = mReward.getCurrentActivity();

        // An empty app id fails at once, before the SDK is touched or the timer is started.
        if (APP_ID.equals("")) {
            LogUtil.write_Log(REWARD_TAG, "appLovin loadAdView App id none");
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            return REWARD_TAG;
        }

        AppLovinSdkSettings settings = new AppLovinSdkSettings(mActivity.getApplicationContext());
        appLovinSdk = AppLovinSdk.getInstance(APP_ID, settings, mActivity.getApplicationContext());

        // Started before initializeSdk, so the five-second window covers both initialization and
        // preload.
        startTimer();
        appLovinSdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                appLovinAdLoad();
            }
        });

        GDPRSettings gdprSettings = new GDPRSettings(mActivity.getApplicationContext());
        gdprSettings.setApplovin();

        // Sets the age restriction to true or false on every load, so a value from an earlier load
        // does not carry over.
        if (adOpt.isChildDirected()) {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(true, mActivity.getApplicationContext());
        } else {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(false, mActivity.getApplicationContext());
        }

        return REWARD_TAG;
    }
}
