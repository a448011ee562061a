/*
 * Adapts a Vungle interstitial to the shared BaseInterstitial flow. loadInterstitial stores the
 * owner, entry, option and label data, then starts Vungle initialization with the entry's adcode;
 * on success it loads the pubid placement. The load callback either shows the ad at once in direct
 * mode or signals the owner with loadAd, while load and init errors are reported as TYPE_FAIL.
 * Show plays the cached ad with the play callback, which reports the end of the ad as a close and
 * play errors as load failures. Show relies on ZONE_ID and mInterstitial being set by an earlier
 * loadInterstitial.
 */
package com.prilatec.adapter.fc.interstitial;

import android.app.Activity;
import android.content.Context;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class InterstitialVungle{
    /**
     * Tag for every log line; also returned from loadInterstitial and stored in the owner's
     * nSuccesCode on a successful load.
     */
    private static final String NETWORK_ID = "1e1947d2-eff2-11e9-9e1d-02c31b446301";
    private BaseInterstitial mInterstitial;

    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry;
    private AdOption adOpt = null;

    /**
     * The adcode, used as the Vungle app id for init.
     */
    private String APP_ID = null;
    /**
     * The pubid, used as the placement for loadAd, canPlayAd and playAd.
     */
    private String ZONE_ID = null;
    private Activity mActivity;
    private Context mContext;


    /**
     * Every load error is reported as TYPE_FAIL, without the no-fill split that the play callback
     * makes.
     */
    private final LoadAdCallback loadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(final String id) {
            FCLog.write(NETWORK_ID, "onAdLoad : "+id);
            mInterstitial.nSuccesCode = NETWORK_ID;
            if (adOpt.isDirect()) {
                mInterstitial.show();
            } else {
                mInterstitial.loadAd();
            }
        }

        @Override
        public void onError(final String placementReferenceId, VungleException exception) {
            FCLog.write(NETWORK_ID, "onError : "+placementReferenceId+" / VungleException : "+exception.getLocalizedMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

    };

    /**
     * Only the three-argument onAdEnd closes the ad for the owner; the one-argument overload just
     * logs.
     */
    private final PlayAdCallback vunglePlayAdCallback =
            new PlayAdCallback() {

                @Override
                public void creativeId(String s) {
                    FCLog.write(NETWORK_ID, "creativeId : "+s);
                }

                @Override
                public void onAdStart(String s) {
                    FCLog.write(NETWORK_ID, "onAdStart : "+s);
                }

                @Override
                public void onAdEnd(String id) { FCLog.write(NETWORK_ID, "onAdEnd : "+id); }

                @Override
                public void onAdEnd(String placementId,  boolean completed, boolean isCTAClicked) {
                	
                    FCLog.write(NETWORK_ID, "onAdEnd : "+placementId +" / complete : "+completed + " / isCTAClicked : " + isCTAClicked);
                    mInterstitial.loadClose();

                }

                @Override
                public void onAdClick(String s) {
                    FCLog.write(NETWORK_ID, "onAdClick : "+s);
                }

                @Override
                public void onAdRewarded(String s) {
                    FCLog.write(NETWORK_ID, "onAdRewarded : "+s);
                }

                @Override
                public void onAdViewed(String s) {
                    FCLog.write(NETWORK_ID, "onAdViewed : "+s);
                }

                @Override
                public void onAdLeftApplication(String s) {
                    FCLog.write(NETWORK_ID, "onAdLeftApplication : "+s);
                }

                @Override
                public void onError(String placementReferenceId, VungleException exception) {
                    FCLog.write(NETWORK_ID, "onError : "+placementReferenceId+" / VungleException : "+exception.getLocalizedMessage());
                    // NO_SERVE maps to TYPE_NOFILL; any other exception code, such as a playback
                    // error, maps to TYPE_FAIL.
                    if(exception.getExceptionCode() == VungleException.NO_SERVE){
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                    } else {
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }
                }
            };

    /**
     * Called from the init success callback. It checks isInitialized again and reports TYPE_FAIL
     * instead of loading when the SDK is not ready. Any exception thrown while loading is also
     * turned into TYPE_FAIL.
     */
    private void interstitialLoad(){
        try {
            if(Vungle.isInitialized()) {
                Vungle.loadAd(ZONE_ID, loadAdCallback);
            } else {
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        } catch (Exception exception){
        	FCLog.write(NETWORK_ID, "exception load fail : "+exception.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }


    public void Show() {
        // canPlayAd is false when the placement has no playable ad; in that case the owner gets a
        // TYPE_FAIL load failure and nothing is played.
        if (Vungle.canPlayAd(ZONE_ID)) {
            AdConfig mAdConfig = new AdConfig();
            mAdConfig.i(2);
            Vungle.playAd(ZONE_ID, mAdConfig, vunglePlayAdCallback);
            // These run as soon as playAd returns, not on onAdStart.
            mInterstitial.showAd();
            mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry, mInterstitial, NETWORK_ID);
        } else {
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }
    /**
     * The parameter mInterstitial shadows the field, so the init callbacks below use the
     * parameter; it is the same object that is stored in the field.
     */
    public String loadInterstitial(BaseInterstitial mInterstitial, AdEntry mAdEntry, AdOption mAdOption, ARPMEntry mLabelInfo) {
        this.mInterstitial = mInterstitial;
        this.adEntry = mAdEntry;
        this.adOpt = mAdOption;
        this.mLabelEntry = mLabelInfo;
        APP_ID = mAdEntry.getAdcode();
        ZONE_ID = mAdEntry.getPubid();
        mActivity = mInterstitial.getCurrentActivity();
        mContext = mInterstitial.getContext();

        // init is asynchronous. Its callbacks run later, so the GDPR settings below are applied
        // after init has started rather than before it.
        Vungle.init(APP_ID, mContext, new InitCallback() {
            @Override public void onSuccess() {
                FCLog.write(NETWORK_ID, "Vungle init onSuccess");
                interstitialLoad();
            }

            @Override public void onError(VungleException exception) {
                FCLog.write(NETWORK_ID, "Vungle init onError : "+exception.getLocalizedMessage());
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }

            // An auto-cached ad is only logged; loading still goes through interstitialLoad.
            @Override public void onAutoCacheAdAvailable(String s) {
            	FCLog.write(NETWORK_ID, "Vungle init onAutoCacheAdAvailable : "+s);
            }
        });

        
        GDPRSettings mGDPRSettings = new GDPRSettings(mInterstitial.getContext());
    	mGDPRSettings.setVungleAds();
    	
        // Returned at once, before the outcome of init or load is known.
        return NETWORK_ID;
    }
}
