/*
 * Connects an AdColony rewarded interstitial to the BaseReward lifecycle. loadReward stores the
 * caller's objects, configures AdColony with the app and zone ids from the AdEntry, registers a
 * reward listener and requests an ad. The callbacks in listener pass fill, no-fill, open, close
 * and click on to mReward, and Show plays the ad that was filled. loadReward must run before Show
 * and before any callback, because they all read mReward, adEntry and adOpt. isAdShowing is
 * static, so while any instance is showing an ad, a load on any instance is refused.
 */
package com.prilatec.adapter.fc.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.BaseReward;

/**
 * AdColony Reward Class
 */
public class RewardAdColony {

    /**
     * Set in onRequestFilled; Show plays it, onDestroy destroys it, and onResume requests again
     * while it is null.
     */
    private AdColonyInterstitial adColonyReward;
    /**
     * Shared by every instance; loadReward fails fast while it is true.
     */
    private static boolean isAdShowing = false;

    private Activity mActivity;
    private AdColonyAdOptions adOptions;

    private String APP_ID = null;
    private String ZONE_ID = null;
    private BaseReward mReward = null;
    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry = null;
    private AdOption adOpt = null;
    /**
     * Used as the log tag, returned by loadReward and written to nSuccesCode when an ad fills.
     */
    private final String REWARD_TAG = "e0d7c94e-d391-11e9-9e1d-02c31b446301";

    // ******** AD COLONY EVENTS 인터페이스 입니다. ********
    private AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {

        @Override
        public void onRequestFilled(AdColonyInterstitial rewardsAd) {

            // Stored before show or loadAd so that Show has an ad to play.
            adColonyReward = rewardsAd;
            mReward.nSuccesCode = REWARD_TAG;
            // A direct option shows at once instead of only reporting the ad as loaded.
            if (adOpt.isDirect())
                mReward.show();
            else
                mReward.loadAd(adEntry);
            LogUtil.write_Log(REWARD_TAG, "onRequestFilled");
        }

        @Override
        public void onRequestNotFilled(AdColonyZone rewardsAd) {

            LogUtil.write_Log(REWARD_TAG, "onRequestNotFilled : " + rewardsAd.getZoneID());
            // No fill is reported as TYPE_NOFILL; other load errors go through the catch in
            // loadReward as TYPE_FAIL.
            mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);

        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {

            LogUtil.write_Log(REWARD_TAG, "onRewardedVideoAdOpened");
            mReward.loadOpened(adEntry);
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            LogUtil.write_Log(REWARD_TAG, "OnClosed");
            isAdShowing = false;
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onClicked(AdColonyInterstitial ad) {

            LogUtil.write_Log(REWARD_TAG, "onClicked");
            mReward.loadClicked(adEntry);
        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {

            // Asks the same zone for a fresh ad with this listener, then reports the expiring ad
            // as closed and clears the showing flag.
            if (ZONE_ID != null)
                AdColony.requestInterstitial(ZONE_ID, this, adOptions);
            LogUtil.write_Log(REWARD_TAG, "onExpiring");
            isAdShowing = false;
            mReward.loadClosed(adEntry);
        }
    };


    /**
     * 로드된 광고를 노출합니다.
     */
    public void Show() {
        if (adColonyReward != null) {
            // Set before showing so that a load made while this ad is open is refused, and cleared
            // again in onClosed or onExpiring, or at once when the ad cannot be shown.
            isAdShowing = true;
            LogUtil.write_Log(REWARD_TAG, "isAdShowing Show: " + isAdShowing);
            if (!adColonyReward.show()) {
                isAdShowing = false;
            }
            // showAd and the label are reported even when show() returned false.
            mReward.showAd(adEntry);
            mReward.mArpmLabel.labelInReward(mLabelEntry, mReward, REWARD_TAG);
        }
    }

    /**
     * Always returns REWARD_TAG; the real outcome arrives later through the callbacks on
     * baseReward.
     */
    public String loadReward(BaseReward baseReward, AdEntry entry,
                             AdOption adOption, ARPMEntry labelEntry) {
        // The fields are overwritten even when the load is then refused because an ad is showing.
        mActivity = baseReward.getCurrentActivity();
        mReward = baseReward;
        adOpt = adOption;
        adEntry = entry;
        mLabelEntry = labelEntry;
        try {
            LogUtil.write_Log(REWARD_TAG, "isAdShowing : " + isAdShowing);
            if (isAdShowing) {
                // Thrown only to reach the catch, which reports TYPE_FAIL for this entry.
                throw (new Exception("AdColony Ads Showing"));
            }
            // The adcode carries the AdColony app id and the pubid carries the zone id.
            APP_ID = adEntry.getAdcode();
            ZONE_ID = adEntry.getPubid();
            LogUtil.write_Log(REWARD_TAG, "APP_ID : " + APP_ID);
            LogUtil.write_Log(REWARD_TAG, "ZONE_ID : " + ZONE_ID);

            AdColonyAppOptions appOptions = new AdColonyAppOptions().D(true);
            if (adOpt.isChildDirected()) {
                appOptions.setPrivacyFrameworkRequired("COPPA", true);
            }
            // TextUtils.isEmpty treats both null and "" as empty, so a user id is set only when it
            // has characters.
            if (!TextUtils.isEmpty(adOpt.getUserId())) {
                appOptions.setUserID(adOption.getUserId());
                LogUtil.write_Log(REWARD_TAG, "Use Callback-To-Callback 서버");
            } else {
                LogUtil.write_Log(REWARD_TAG, "Don't Use Callback-To-Callback 서버");
            }
            AdColony.configure(mActivity, appOptions, APP_ID);
            // ******** REWARD CALLBACK 리스너를 생성하는 코드입니다. ********
            AdColony.setRewardListener(new AdColonyRewardListener() {

                @Override
                public void onReward(AdColonyReward reward) {

                    LogUtil.write_Log(REWARD_TAG, "AdColony onReward 리워드 ");
                    if (reward.success()) {
                        LogUtil.write_Log(REWARD_TAG, "OnCompleted");
                        mReward.loadCompleted(adEntry);
                    } else {
                        LogUtil.write_Log(REWARD_TAG, "OnSkipped");
                        mReward.loadSkipped(adEntry);
                    }
                }
            });
            AdColony.requestInterstitial(ZONE_ID, listener, adOptions);
        } catch (Exception e) {
            LogUtil.write_Log(REWARD_TAG, "Exception loadReward : " + e.getMessage());
            baseReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), entry);
        }
        return REWARD_TAG;
    }


    public void onDestroy() {
        if (adColonyReward != null) {
            adColonyReward.destroy();
        }
    }

    // 하기의 사항들은 필요할때만 사용, 필수항목이 아닙니다.
    public void onPause() {
    }

    /**
     * Requests a new ad when none is held or when F() on the held ad is true.
     */
    public void onResume() {
        if (adColonyReward == null || adColonyReward.F()) {
            AdColony.requestInterstitial(ZONE_ID, listener, adOptions);
        }
    }
}
