/*
 * Loads one AppLovin interstitial for a BaseInterstitial and reports the result back to it.
 * loadInterstitial reads the app id and zone id and builds the SDK instance. It then applies
 * consent and age-restriction settings, starts a 5-second watchdog timer and initializes the SDK.
 * The init callback runs appLovinAdLoad, which requests an ad for the zone. Every load callback
 * first goes through stopTimer, which cancels the watchdog and says whether it already fired, so
 * nothing is reported after a timeout. A loaded ad is kept in currentAd for Show to render, and
 * hiding it reports a close.
 */
package com.prilatec.adapter.fc.interstitial;

import android.app.Activity;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialApplovin {
    /**
     * Bound to APP_ID in loadInterstitial; appLovinAdLoad uses its ad service to request the
     * zone's ad.
     */
    private AppLovinSdk appLovinSdk;
    private BaseInterstitial mInterstitial;
    /**
     * Created in appLovinAdLoad and nulled by the watchdog, so a null value makes Show do nothing.
     */
    private AppLovinInterstitialAdDialog appLovinInterstitial;

    private Activity mActivity;

    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private ARPMEntry mLabelEntry;

    private String APP_ID = null;
    private String ZONE_ID = null;

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Set on the UI thread when the watchdog fires; while true, stopTimer returns true and
     * callLoadFail and adReceived stay silent.
     */
    private boolean isFailedbyTimeout = false;

    /**
     * Holds the ad from the latest adReceived; Show passes it to showAndRender.
     */
    private AppLovinAd currentAd;

    private int retryAttempt;

    /**
     * Runs from the SDK init callback. An empty zone id or any exception is reported through
     * callLoadFail, so a load that already timed out is not reported twice.
     */
    private void appLovinAdLoad(){
        try {
            if(!ZONE_ID.equals("")) {
                // The dialog and its listeners are set up before the request, so the display,
                // click, video and hide events from a later showAndRender reach this class.
                appLovinInterstitial = AppLovinInterstitialAd.create(appLovinSdk, mActivity);
                appLovinInterstitial.setAdLoadListener(appLovinAdLoadListener);
                appLovinInterstitial.setAdDisplayListener(appLovinAdDisplayListener);
                appLovinInterstitial.setAdClickListener(appLovinAdClickListener);
                appLovinInterstitial.setAdVideoPlaybackListener(appLovinAdVideoPlaybackListener);
                // The result arrives in adReceived or failedToReceiveAd of the same listener.
                appLovinSdk.getAdService().loadNextAdForZoneId(ZONE_ID, appLovinAdLoadListener);
            }else{
                LogUtil.write_Log("b45c4d16-fa13-11e9-9e1d-02c31b446301","interstitial loadFailed unUsuable Zoneid");
                callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }catch (Exception e){
            LogUtil.write_Log("b45c4d16-fa13-11e9-9e1d-02c31b446301","interstitial loadFailed : "+ e.getMessage());
            callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    /**
     * Forwards only if the watchdog has not fired. For example, a failure at 3 s cancels the timer
     * and is reported, but a failure at 6 s is dropped because the timer reported at 5 s.
     */
    private void callLoadFail(String code){
        if(!stopTimer()){
            mInterstitial.loadFailed(code);
        }
    }

    /**
     * AppLovin Handler
     */

    public AppLovinAdLoadListener appLovinAdLoadListener = new AppLovinAdLoadListener(){
        @Override
        public void adReceived(AppLovinAd ad) {
            // Stored before the timer check, so a late ad is still kept even though it is not
            // announced.
            currentAd = ad;
            LogUtil.write_Log("b45c4d16-fa13-11e9-9e1d-02c31b446301", "interstitial AD loaded");
            if (!stopTimer()) {
                // Tags the base interstitial with the same code string that loadInterstitial
                // returns.
                mInterstitial.nSuccesCode="b45c4d16-fa13-11e9-9e1d-02c31b446301";
                // A direct option shows the ad at once; otherwise the base only learns the ad is
                // loaded and decides later when to call Show.
                if(adOpt.isDirect()){
                    mInterstitial.show();
                }else {
                    mInterstitial.loadAd();
                }
            }
        }

        @Override
        public void failedToReceiveAd(int i) {
            LogUtil.write_Log("b45c4d16-fa13-11e9-9e1d-02c31b446301", "onAdLoadFailed errorCode: "+i);
            // Code 204 is reported as no-fill; every other error code is a generic failure.
            if(i == 204){
                callLoadFail(ADS.LOGTYPE.TYPE_NOFILL.getName());
            }else {
                callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }
    };

    public AppLovinAdDisplayListener appLovinAdDisplayListener = new AppLovinAdDisplayListener(){
        @Override
        public void adDisplayed(AppLovinAd ad) {
            LogUtil.write_Log("AppLovin : ", "onAdDisplayed");
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            LogUtil.write_Log("b45c4d16-fa13-11e9-9e1d-02c31b446301", "onAdHidden");
            // Hiding ends the show, so the base receives loadClose.
            mInterstitial.loadClose();
        }
    };

    public AppLovinAdClickListener appLovinAdClickListener = new AppLovinAdClickListener(){
        @Override
        public void adClicked(AppLovinAd ad) {
            LogUtil.write_Log("AppLovin : ", "onAdClicked");
        }
    };

    public AppLovinAdVideoPlaybackListener appLovinAdVideoPlaybackListener =  new AppLovinAdVideoPlaybackListener(){
        @Override
        public void videoPlaybackBegan(AppLovinAd ad) {
            LogUtil.write_Log("b45c4d16-fa13-11e9-9e1d-02c31b446301", "videoPlaybackBegan");
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
            LogUtil.write_Log("b45c4d16-fa13-11e9-9e1d-02c31b446301", "videoPlaybackEnded");
        }
    };

    /**
     * Timer
     */
    private void startTimer(){

        // Timer runs this task on its own background thread, so the work is posted to the
        // activity's UI thread.
        mTimerTask =  new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isFailedbyTimeout = true;
                        // Dropping the dialog makes Show skip even if an ad arrives later.
                        appLovinInterstitial = null;
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                        FCLog.write("b45c4d16-fa13-11e9-9e1d-02c31b446301","timer failed");
                    }
                });
            }

        };
        mTimer = new Timer();
        // Fires once, 5000 ms after loadInterstitial calls startTimer.
        mTimer.schedule(mTimerTask, 5000);
    }

    /**
     * Cancels and clears both the task and the timer, then returns whether the timeout already
     * fired. A second call finds both fields null and only returns the flag.
     */
    private boolean stopTimer(){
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

    public void Show(){
        // Shows only when a dialog exists and the base reports a loaded ad; otherwise the call
        // does nothing.
        if(appLovinInterstitial != null && mInterstitial.isLoaded()){
            appLovinInterstitial.showAndRender(currentAd);
            // Notifies the base and attaches the label after the render call.
            mInterstitial.showAd();
            mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry, mInterstitial,"AppLovin : ");
        }
    }

    /**
     * Returns the adapter code at once; the load outcome arrives later through loadFailed, show or
     * loadAd on the base interstitial.
     */
    public String loadInterstitial(BaseInterstitial interstitial, AdEntry entry, AdOption option, ARPMEntry mLabelEntry) {
        mInterstitial = interstitial;
        adOpt = option;
        this.mLabelEntry=mLabelEntry;

        APP_ID = entry.getAdcode();
        ZONE_ID = entry.getPubid();

        mActivity = mInterstitial.getCurrentActivity();

        // An empty app id fails synchronously, before the watchdog starts, so no timer is left
        // running.
        if (APP_ID.equals("") ) {
            LogUtil.write_Log("b45c4d16-fa13-11e9-9e1d-02c31b446301","appLovinAdLoad loadFailed unUsable App id");
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            return "";
        }

        AppLovinSdkSettings settings=new AppLovinSdkSettings(mActivity.getApplicationContext());
        appLovinSdk = AppLovinSdk.getInstance(APP_ID, settings, mActivity.getApplicationContext());

        GDPRSettings gdprSetting = new GDPRSettings(mActivity.getApplicationContext());
        // Consent is applied before initializeSdk, so the first request already carries it.
        gdprSetting.setApplovin();

        // The age-restricted flag mirrors the child-directed option on every load.
        if(adOpt.isChildDirected()) {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(true, mActivity.getApplicationContext());
        } else {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(false, mActivity.getApplicationContext());
        }

        // Started before initializeSdk, so the 5-second limit covers both initialization and the
        // ad request.
        startTimer();

        appLovinSdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                LogUtil.write_Log("b45c4d16-fa13-11e9-9e1d-02c31b446301","onsdkInitialized ");
                appLovinAdLoad();
            }
        });

        return "b45c4d16-fa13-11e9-9e1d-02c31b446301";
    }

}
