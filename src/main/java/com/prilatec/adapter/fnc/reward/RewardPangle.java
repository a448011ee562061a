/*
 * Wraps the Pangle rewarded-video SDK behind a BaseReward so the host can load and show an ad and
 * get its lifecycle events. loadReward stores the caller's objects and takes the app id from
 * getAdcode and the slot id from getPubid. It then starts SDK init with GDPR settings applied, and
 * the init success callback calls loadPangleAd, which requests a video for the slot. When a video
 * loads, it is kept, a listener is attached that forwards show, click, close, verified reward and
 * skip to mReward, and loadAd is reported. Show works only after that; any init, load or setup
 * failure goes to loadFailed instead.
 */
package com.prilatec.adapter.fnc.reward;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.adapter.fnc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.BaseReward;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardPangle {
    private BaseReward mReward;
	private ARPMEntry mLabelEntry;
    /**
     * Stays null until onRewardVideoAdLoad assigns it, so Show does nothing before a video has
     * loaded.
     */
    private com.bytedance.sdk.openadsdk.TTRewardVideoAd mTTRewardVideoAd = null;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;
	private String APP_ID = null;
	/**
	 * Assigned in loadReward before init starts, because loadPangleAd and the error log in onError
	 * read it later from SDK callbacks.
	 */
	private String ZONE_ID = null;

	/**
	 * Runs only from the init success callback, but it rechecks isInitSuccess and reports
	 * TYPE_FAIL without making any request if the SDK is not ready.
	 */
	private void loadPangleAd() {
        if(!TTAdSdk.isInitSuccess()){
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "isInitSuccess failed");
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        } else {
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "loadPangleAd init ok");

            //step3:create TTAdNative object
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mReward.getContext());
            //step4:create AdSlot object，in order to load ads
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(ZONE_ID)
                    .build();
            // The request is asynchronous, so this method returns at once and the outcome reaches
            // mReward only through the listener below.
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                /**
                 * TTAdNative callback function，loading rewarded video failure and returns Error code
                 * */
                @Override
                public void onError(int code, String message) {
                    FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onError : " + ZONE_ID);
                    FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "errorMsg : " + message);
                    // no more ads
                    if(code == 20001) {
                        // Code 20001 is reported as no-fill; any other code, for example 40001,
                        // falls to TYPE_FAIL, and the code itself is not logged.
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                    }
                    // other errors
                    else {
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    }
                }

                /**
                 * tell developers video is cached
                 * */
                @Override
                public void onRewardVideoCached() {
                    FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onRewardVideoCached.");
                }

                /**
                 * tell developers video loaded successfully
                 */
                @Override
                public void onRewardVideoAdLoad(final TTRewardVideoAd rewardVideoAd) {
                    FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onRewardVideoAdLoad.");
                    // Kept before the interaction listener is attached and before loadAd is
                    // called, so a Show triggered by that notification finds the ad.
                    mTTRewardVideoAd = rewardVideoAd;
                    //step6:add RewardVideoAd video listener
                    mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            //show Rewarded
                            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onAdShow.");
                            mReward.loadOpened(adEntry);
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onAdVideoBarClick.");
                            mReward.loadClicked(adEntry);
                        }

                        @Override
                        public void onAdClose() {
                            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onAdClose.");
                            //back to App
                            mReward.loadClosed(adEntry);
                        }

                        // Playback end and playback errors are only logged and reach mReward by no
                        // path; completion comes solely from onRewardVerify.
                        @Override
                        public void onVideoComplete() {
                            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onVideoComplete.");
                        }

                        @Override
                        public void onVideoError() {
                            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onVideoError.");
                        }

                        /**
                         * rewardVerify: reward result
                         * rewardAmount: amount of reward
                         * rewardName: the name of reward
                         * code：server return code
                         * msg: server return error message
                         *
                         */
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onRewardVerify.");
                            // Completion is reported only when rewardVerify is true.
                            if (rewardVerify) {
                                mReward.loadCompleted(adEntry);
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onSkippedVideo.");
                            // A skip is reported on its own; onAdClose still reports the close
                            // afterwards if the SDK calls it.
                            mReward.loadSkipped(adEntry);
                        }
                    });

                    // Set to the same string loadReward returns, just before loadAd notifies the
                    // reward of success.
                    mReward.nSuccesCode = "640ab9f2-d8b8-11eb-8e02-021baddf8c08";
					mReward.loadAd(adEntry);
                }
            });
        }
	}
	
	/**
	 * Shows on the reward's current activity, then reports showAd and labels the impression with
	 * mLabelEntry; nothing is reported when no ad is held.
	 */
	public void Show() {
		if (mTTRewardVideoAd != null) {
            //step6:show ad
            mTTRewardVideoAd.showRewardVideoAd(mReward.getCurrentActivity());
            mReward.showAd(adEntry);
            mReward.mArpmLabel.labelInReward(mLabelEntry, mReward , "640ab9f2-d8b8-11eb-8e02-021baddf8c08");
        }
	}
	
	/**
	 * Returns the same fixed string whether setup succeeds or fails; the real result arrives later
	 * through mReward callbacks.
	 */
	public String loadReward(BaseReward reward, AdEntry entry, AdOption option,ARPMEntry arpm_entry) {

        try {
            mReward = reward;
            adOpt = option;
            adEntry = entry;
            mLabelEntry = arpm_entry;

            APP_ID = entry.getAdcode();
            ZONE_ID = entry.getPubid();

            //step1:init pangle sdk core
            TTAdConfig.Builder builder = new TTAdConfig.Builder().appId(APP_ID).supportMultiProcess(false);
            // setPangleAds returns the builder to use, so it replaces the local before build is
            // called.
            builder = new GDPRSettings(mReward.getContext()).setPangleAds(builder);
            TTAdSdk.init(mReward.getContext(), builder.build(), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "init Success");
                    loadPangleAd();
                }
                @Override
                public void fail(int i, String s) {
                    FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "init Fail : [" + i + "][" + s + "]");
                    // The init error code and message are only logged; the reward gets a plain
                    // TYPE_FAIL.
                    mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }
            });

        } catch(Exception e) {
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "Exception loadAdview : " + e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        return "640ab9f2-d8b8-11eb-8e02-021baddf8c08";
	}

}
