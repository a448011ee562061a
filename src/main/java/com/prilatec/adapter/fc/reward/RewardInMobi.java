/*
 * Adapts the InMobi SDK so that a BaseReward can load and show an InMobi interstitial as a
 * rewarded ad. loadReward stores the request's entry, options and label, builds a consent JSON
 * object and starts InMobiSdk.init. The ad is created and loaded in inmobiLoadAd, which runs only
 * from a successful init callback. Every SDK outcome comes back through the single listener field
 * and is passed to the stored BaseReward as failed, loaded, opened, clicked, skipped, completed or
 * closed. isComplete is set when rewards are unlocked and is read on dismissal.
 */
package com.prilatec.adapter.fc.reward;

import android.app.Activity;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.BaseReward;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import java.util.Map;

import org.json.JSONObject;

public class RewardInMobi {

    private static final String nSuccesCode = "f32a2be4-476b-4ddb-85dc-27e98e81e111";

    private Activity mActivity;
    private InMobiInterstitial mRewardAd;

    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private ARPMEntry mLabelEntry;
    private BaseReward mReward;

    private String APP_ID = null;
    private String ZONE_ID = null;
    private boolean isComplete = false;
    private JSONObject consentObject;
    /**
     * mRewardAd stays null until inmobiLoadAd has run after a successful init, so Show does
     * nothing before then; once the ad is shown, the BaseReward is told and the ARPM label is
     * recorded with this adapter's code.
     */
    public void Show() {
        if (mRewardAd != null) {
            if (mReward.isLoaded()) {
                mRewardAd.show();
                mReward.showAd(adEntry);
                mReward.mArpmLabel.labelInReward(mLabelEntry, mReward, nSuccesCode);
            }
        }
    }

    /**
     * Returns the fixed adapter code at once, and the real load result arrives later through the
     * BaseReward callbacks. APP_ID comes from the entry's ad code and ZONE_ID from its pub id,
     * which inmobiLoadAd parses as a long.
     */
    public String loadReward(BaseReward reward, AdEntry aEntry, AdOption aOpt, ARPMEntry labelEntry) {

        this.mReward = reward;
        this.adOpt = aOpt;
        this.adEntry = aEntry;
        this.mLabelEntry = labelEntry;
        this.APP_ID = adEntry.getAdcode();
        this.ZONE_ID = adEntry.getPubid();

        mActivity = mReward.getCurrentActivity();
        consentObject = new JSONObject();
        try {
            // setInMobi fills consentObject before init receives it. If it throws, the failure
            // goes to loadFailed and execution still continues to the init call below.
            new GDPRSettings(mActivity).setInMobi(consentObject);
        } catch (Exception e) {
            FCLog.write(nSuccesCode, "Init setting Failed");
            e.printStackTrace();
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        // The callback chooses the next step: a non-null Error reports TYPE_FAIL, and otherwise
        // the ad request starts.
        InMobiSdk.init(mActivity, APP_ID, consentObject, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                if (error != null) {
                    FCLog.write(nSuccesCode, "init failed error :" + error.getMessage());
                    mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                } else {
                    FCLog.write(nSuccesCode, "Init Successful");
                    inmobiLoadAd();
                }
            }
        });
        return nSuccesCode;
    }

    private void inmobiLoadAd() {
        try {
            FCLog.write(nSuccesCode, "load call");
            // Long.parseLong throws NumberFormatException for a null or non-numeric ZONE_ID, and
            // the catch turns that into a TYPE_FAIL load failure.
            mRewardAd = new InMobiInterstitial(mActivity, Long.parseLong(ZONE_ID), rewardAdEventListener);
            mRewardAd.load();

        } catch (Exception e) {
            e.printStackTrace();
            FCLog.write(nSuccesCode, "load Failed : " + e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    private InterstitialAdEventListener rewardAdEventListener = new InterstitialAdEventListener() {
        @Override
        public void onAdFetchSuccessful(InMobiInterstitial inMobiAdBase, AdMetaInfo adMetaInfo) {
            super.onAdFetchSuccessful(inMobiAdBase, adMetaInfo);
            FCLog.write(nSuccesCode, "onAdFetchSuccessful");
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiAdBase, AdMetaInfo adMetaInfo) {
            super.onAdLoadSucceeded(inMobiAdBase, adMetaInfo);
            FCLog.write(nSuccesCode, "onAdLoadSucceeded");
            // The adapter code is handed to the BaseReward before it is notified. With a direct
            // option the ad is shown at once; otherwise the BaseReward is only told that the load
            // finished.
            mReward.nSuccesCode = nSuccesCode;
            if (adOpt.isDirect()) {
                mReward.show();
            } else {
                mReward.loadAd(adEntry);
            }
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiAdBase, InMobiAdRequestStatus inMobiAdRequestStatus) {
            super.onAdLoadFailed(inMobiAdBase, inMobiAdRequestStatus);
            FCLog.write(nSuccesCode, "onAdLoadFailed : " + inMobiAdRequestStatus.getMessage() + "/ code : " + inMobiAdRequestStatus.getStatusCode());
            // NO_FILL maps to TYPE_NOFILL and every other status maps to TYPE_FAIL.
            if (inMobiAdRequestStatus.getStatusCode() == InMobiAdRequestStatus.StatusCode.NO_FILL) {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiAdBase, AdMetaInfo adMetaInfo) {
            super.onAdDisplayed(inMobiAdBase, adMetaInfo);
            FCLog.write(nSuccesCode, "onAdDisplayed");
            mReward.loadOpened(adEntry);
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiAdBase) {
            super.onAdDismissed(inMobiAdBase);
            FCLog.write(nSuccesCode, "onAdDismissed");
            // isComplete is set only in onRewardsUnlocked, so a dismissal before any reward
            // reports skipped. In either case loadClosed follows.
            if (!isComplete) {
                mReward.loadSkipped(adEntry);
            } else {
                mReward.loadCompleted(adEntry);
            }
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiAdBase) {
            super.onAdDisplayFailed(inMobiAdBase);
            FCLog.write(nSuccesCode, "onAdDisplayFailed");
            // A failed display is reported only as closed, with no skipped or completed event.
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiAdBase) {
            super.onAdWillDisplay(inMobiAdBase);
            FCLog.write(nSuccesCode, "onAdWillDisplay : " + inMobiAdBase.k() + " / metaInfo : " + inMobiAdBase.getAdMetaInfo());
        }

        @Override
        public void onAdClicked(InMobiInterstitial inMobiAdBase, Map<Object, Object> map) {
            super.onAdClicked(inMobiAdBase, map);
            FCLog.write(nSuccesCode, "onAdClicked");
            mReward.loadClicked(adEntry);
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiAdBase) {
            super.onUserLeftApplication(inMobiAdBase);
            FCLog.write(nSuccesCode, "onUserLeftApplication");
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial inMobiAdBase, Map<Object, Object> map) {
            super.onRewardsUnlocked(inMobiAdBase, map);
            FCLog.write(nSuccesCode, "onRewardsUnlocked");
            // Logs each unlocked entry as value then key before marking the view complete.
            for (Object key : map.keySet()) {
                FCLog.write(nSuccesCode, "Unlocked " + map.get(key) + " " + key);
            }
            isComplete = true;
        }
    };
}
