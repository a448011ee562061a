/*
 * Loads and shows one rewarded ad through the Google Mobile Ads SDK using a standard AdMob
 * request, and passes each SDK event on to the owning BaseReward. loadReward captures the activity
 * and options, applies the mute and request configuration, and starts an asynchronous load.
 * adLoadCallback keeps the ad, attaches server-side verification when a user id is present, and
 * either shows at once or reports the ad as loaded. Show presents the ad on the captured activity,
 * and rewwardListener together with a per-show reward listener report open, click, reward, skip
 * and close. isComplete links the reward listener to the skip decision on dismissal.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that determine 'google admob' 's the loading and showing of advertising in BaseReward.
 * @see BaseReward
 */
public class RewardGoogleAdMob {
    private BaseReward mReward;
    private AdEntry adEntry = null;
    private ARPMEntry mLabelInfo = null;
    /**
     * Captured at load time, so Show presents the ad on the activity that was current when loading
     * began, even if the current activity has changed since.
     */
    private Activity mActivity = null;
    private boolean isComplete = false;
    private AdOption adOpt = null;
    /**
     * Set by a successful load and cleared when the ad shows or fails to load; Show does nothing
     * while it is null.
     */
    private RewardedAd mRewardedAds;


    /**
     * Shows the loaded rewarded ad
     */
    public void Show(){
        // A fresh listener is built on each Show; it sets isComplete before loadCompleted so the
        // later dismissal does not report a skip.
        final OnUserEarnedRewardListener rewardItem = new OnUserEarnedRewardListener(){
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","onRewardedVideoCompleted");
                isComplete = true;
                mReward.loadCompleted(adEntry);
            }
        };

        if(mRewardedAds !=null){
            mRewardedAds.show(mActivity, rewardItem);
            // The show and the label are reported as soon as the SDK show call returns, separately
            // from the later onAdShowedFullScreenContent callback.
            mReward.showAd(adEntry);
            mReward.mArpmLabel.labelInReward(mLabelInfo,mReward,"ce56da00-1a18-11e9-9ed2-02c31b446301");
        }

    }


    /**
     * Load the ads
     * @return the network code
     */
    public String loadReward(BaseReward reward,AdEntry adEntry,AdOption adOTp,ARPMEntry mLabelParam){
        // These are assigned before the try block, so they already hold the new values if loading
        // fails below.
        mActivity = reward.getCurrentActivity();
        adOpt = adOTp;
        // Cleared so that a reward earned on the previous ad cannot hide a skip on this one.
        isComplete = false;
        try{
            MobileAds.initialize( reward.getContext());
            // Muting is only switched on here; a false option leaves the SDK's app-wide mute state
            // unchanged.
            if (adOpt.isMute()) {
                MobileAds.setAppMuted(true);
            }
            mReward = reward;
            this.adEntry = adEntry;
            this.mLabelInfo = mLabelParam ;

            RequestConfiguration.Builder configBuilder = new RequestConfiguration.Builder();
            List<String> testDeviceIds = new ArrayList<>();
            // A test device is set only when Common returns a non-empty id.
            if(!Common.getGgTestDeviceid().isEmpty()){
                testDeviceIds.add(Common.getGgTestDeviceid());
                configBuilder.setTestDeviceIds(testDeviceIds);
            }
            RequestConfiguration configuration = configBuilder.build();
            if (adOpt.isChildDirected() ) {
                // The child-directed tag is added through toBuilder on the built configuration, so
                // any test device id set above is kept.
                configuration = configuration.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
            }

            MobileAds.setRequestConfiguration(configuration);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The load is asynchronous: its result arrives through adLoadCallback, not through the
            // return value.
            RewardedAd.load( reward.getCurrentActivity(), adEntry.getAdcode(),adRequest,adLoadCallback);


        } catch (Exception e) {
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301", "Exception loadReward : " + e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),this.adEntry);
        }
        // The same network code is returned whether the load started or threw, so the outcome is
        // known only from the callbacks.
        return "ce56da00-1a18-11e9-9ed2-02c31b446301";
    }

    private OnInitializationCompleteListener onInitializationCompleteListener   = new OnInitializationCompleteListener() {
        @Override
        public void onInitializationComplete(InitializationStatus initializationStatus) {
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","reward initializeSDK onInitializationComplete");
        }

    };



    protected RewardedAdLoadCallback adLoadCallback  = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","onRewardedVideoAdFailedToLoad error : " + loadAdError.getCode());
            mRewardedAds = null;
            // Only the SDK no-fill code maps to TYPE_NOFILL; every other error code maps to
            // TYPE_FAIL.
            if(AdRequest.ERROR_CODE_NO_FILL == loadAdError.getCode()){
                mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(),adEntry);
            }else{
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),adEntry);
            }
        }
        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","onRewardedVideoAdLoaded : " + adOpt.isDirect());
            mRewardedAds = rewardedAd;
            // TextUtils.isEmpty treats both null and "" as empty, so server-side verification is
            // set only for a real user id.
            if(!TextUtils.isEmpty(adOpt.getUserId())){
                ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                        .setUserId(adOpt.getUserId())
                        .build();
                mRewardedAds.setServerSideVerificationOptions(options);
            }
            // The full-screen callback is attached before any show, so open, click and close
            // events reach rewwardListener.
            mRewardedAds.setFullScreenContentCallback(rewwardListener);
            mReward.nSuccesCode = "ce56da00-1a18-11e9-9ed2-02c31b446301";
            // With the direct option the owner's show is called at once; otherwise the owner is
            // only told that the ad is loaded.
            if(adOpt.isDirect()){
                mReward.show();
            }
            else{
                mReward.loadAd(adEntry);
            }
        }
    };


    private FullScreenContentCallback rewwardListener = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","onAdDismissedFullScreenContent");
            // If the ad is dismissed before a reward is earned, a skip is reported and then the
            // close; if a reward was earned, only the close is reported.
            if(!isComplete){
                LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","Skip");
                mReward.loadSkipped(adEntry);
            }
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","onRewardedVideoClosed");
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","onAdShowedFullScreenContent");
            // Cleared once the ad is on screen, so a repeated Show call cannot present it again.
            mRewardedAds = null;
            mReward.loadOpened(adEntry);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","onAdFailedToShowFullScreenContent");
            // A failed show is reported as a close, without a skip.
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onAdClicked() {
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","onAdClicked");
            mReward.loadClicked(adEntry);

        }
    };
}
