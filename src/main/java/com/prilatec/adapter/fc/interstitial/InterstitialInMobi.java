/*
 * Loads one InMobi interstitial for a BaseInterstitial and reports the result back to it.
 * loadInterstitial fills a consent JSON object and initializes the InMobi SDK with the app id.
 * When initialization succeeds, inmobiLoadAd builds an InMobiInterstitial for the placement parsed
 * from the zone id and loads it. The event listener maps load results to no-fill, failure, an
 * immediate show or a loaded notice. Show displays the ad only once the base reports it loaded,
 * and dismissal or a display failure reports a close.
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
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import java.util.Map;

import org.json.JSONObject;

public class InterstitialInMobi {
    private BaseInterstitial mInterstitial;
    /**
     * Created in inmobiLoadAd; Show does nothing while it is null.
     */
    private InMobiInterstitial mInmobiInterstitialAd;
    private Activity mActivity;

    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private ARPMEntry mLabelEntry;

    private String APP_ID = null;
    private String ZONE_ID = null;

    /**
     * Filled by GDPRSettings.setInMobi and passed to InMobiSdk.init.
     */
    private JSONObject consentObject;

    /**
     * inmobi Handler
     */

    private InterstitialAdEventListener interstitialAdEventListener = new InterstitialAdEventListener(){
        @Override
        public void onAdDismissed(InMobiInterstitial ad) {
            super.onAdDismissed(ad);
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111","onAdDismissed");
            mInterstitial.loadClose();
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial ad) {
            super.onAdDisplayFailed(ad);
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111","onAdDisplayFailed");
            // A display failure is reported as a close, like a dismissal, so the base's show flow
            // ends either way.
            mInterstitial.loadClose();
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info) {
            super.onAdDisplayed(ad, info);
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111","onAdDisplayed");

        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial ad) {
            super.onAdWillDisplay(ad);
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111","onAdWillDisplay : "+ad.k()+" / metaInfo : "+ad.getAdMetaInfo());
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {
            super.onRewardsUnlocked(ad, rewards);
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111","onRewardsUnlocked");
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial ad) {
            super.onUserLeftApplication(ad);
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111","onUserLeftApplication");
        }

        @Override
        public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {
            super.onAdClicked(ad, params);
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111","onAdClicked");
        }

        @Override
        public void onAdFetchSuccessful(InMobiInterstitial ad, AdMetaInfo info) {
            super.onAdFetchSuccessful(ad, info);
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111","onAdFetchSuccessful");
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
            super.onAdLoadFailed(ad, status);
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111", "onAdLoadFailed : "+status.getMessage()+"/ code : "+status.getStatusCode());

            // Only the NO_FILL status is reported as no-fill; every other status code is a generic
            // failure.
            if(status.getStatusCode() == InMobiAdRequestStatus.StatusCode.NO_FILL) {
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
            }else{
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) {
            super.onAdLoadSucceeded(ad, info);
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111","onAdLoadSucceeded");
            // Tags the base with the same code string that loadInterstitial returns.
            mInterstitial.nSuccesCode="f32a2be4-476b-4ddb-85dc-27e98e81e111";
            // A direct option shows at once; otherwise the base is told the ad is loaded and calls
            // Show later.
            if(adOpt.isDirect()){
                mInterstitial.show();
            }else {
                mInterstitial.loadAd();
            }
        }
    };

    /**
     * The zone id is parsed as a long placement id. A non-numeric id, such as "abc", makes
     * parseLong throw, and the catch reports a generic failure.
     */
    private void inmobiLoadAd(){
       try {
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111", "load call");
            mInmobiInterstitialAd = new InMobiInterstitial(mActivity, Long.parseLong(ZONE_ID), interstitialAdEventListener);
            mInmobiInterstitialAd.load();

       }catch (Exception e){
            e.printStackTrace();
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111", "load Failed : "+e.getMessage());
           mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
       }
    }

    public void Show(){
        // Requires a created ad and a loaded base; otherwise nothing happens.
        if( mInmobiInterstitialAd != null && mInterstitial.isLoaded()){
            mInmobiInterstitialAd.show();
            mInterstitial.showAd();
            mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry,mInterstitial,"InMobi : ");
        }
    }

    public String loadInterstitial(BaseInterstitial interstitial, AdEntry entry, AdOption option, ARPMEntry mLabelEntry) {
        mInterstitial = interstitial;
        adOpt = option;
        this.mLabelEntry=mLabelEntry;

        APP_ID = entry.getAdcode();
        ZONE_ID = entry.getPubid();

        mActivity = mInterstitial.getCurrentActivity();

        // A fresh consent object is built for every load.
        consentObject = new JSONObject();
        try {
            new GDPRSettings(mActivity).setInMobi(consentObject);
        }catch (Exception e) {
            e.printStackTrace();
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111","Init setting Failed");
            // The catch reports failure but does not return, so InMobiSdk.init below still runs
            // with the consent object as filled so far.
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

        // Initialization is asynchronous: a non-null error is reported as a failure, and a null
        // error starts the ad load.
        InMobiSdk.init(mActivity, APP_ID, consentObject, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                if(error != null){
                    FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111","Init Failed error :"+error.getMessage());
                    mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                }else{
                    FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111","Init Successful");
                    inmobiLoadAd();
                }
            }
        });

        // Returned at once; the outcome arrives later through the listener.
        return "f32a2be4-476b-4ddb-85dc-27e98e81e111";
    }

}
