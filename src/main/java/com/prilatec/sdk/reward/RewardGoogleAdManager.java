/*
 * Loads and shows one rewarded ad through the Google Mobile Ads SDK using an Ad Manager request,
 * and passes each SDK event on to the owning BaseReward. loadReward stores the owner, entry,
 * options and label entry, sets the SDK request configuration and starts an asynchronous load.
 * RewardListener keeps the loaded ad and either has the owner show it at once or reports it as
 * loaded. Show presents the stored ad, after which rewardListener and mShowCallback report open,
 * click, reward, skip and close. The isComplete flag is shared between mShowCallback and the
 * dismissal callback, and loadReward must run before any callback or Show.
 */
package com.prilatec.sdk.reward;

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
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that determine 'google admanager' 's the loading and showing of advertising in BaseReward.
 * @see BaseReward
 */
public class RewardGoogleAdManager {
    /**
     * Owner that receives every event; it is assigned inside loadReward, so all callbacks depend
     * on a load having started.
     */
    private BaseReward mReward;
    private ARPMEntry mLabelEntry;
    private AdEntry adEntry = null;

    /**
     * Reset by each loadReward and set only by mShowCallback; the dismissal callback reads it to
     * decide whether to report a skip.
     */
    private boolean isComplete = false;
    private AdOption adOpt = null;
    /**
     * Non-null only from a successful load until the ad is shown or fails to show, so Show does
     * nothing outside that window.
     */
    private RewardedAd mGoogleReward;

    /**
     * Lifecycle hook; nothing to do for this network.
     */
    public void onDestroy(){
    }
    /**
     * Lifecycle hook; nothing to do for this network.
     */
    public void onPause() {

    }
    /**
     * Lifecycle hook; nothing to do for this network.
     */
    public void onResume() {

    }
    /**
     * Shows the loaded rewarded ad
     */
    public void Show(){
        if(mGoogleReward != null) {
            mGoogleReward.show( mReward.getCurrentActivity(),mShowCallback);
            // The show and the label are reported as soon as the SDK show call returns, separately
            // from the later onAdShowedFullScreenContent callback.
            mReward.showAd(adEntry);
            mReward.mArpmLabel.labelInReward(mLabelEntry,mReward,"41350b05-4415-44b2-8e17-b5fe52d1bd6e");
        }

    }

    /**
     * Load the ads
     * @return the network code
     */
    public String loadReward(BaseReward reward,AdEntry adEntry,AdOption adOpt,ARPMEntry mLabelInfo){
        // Cleared before anything else so that a reward earned on the previous ad cannot suppress
        // the skip report for this one.
        isComplete = false;
        try{
            mReward = reward;
            this.adOpt = adOpt;
            this.adEntry = adEntry;
            this.mLabelEntry = mLabelInfo;
            MobileAds.initialize( mReward.getContext());
            RequestConfiguration.Builder configBuilder = new RequestConfiguration.Builder();
            List<String> testDeviceIds = new ArrayList<>();
            // A test device is set only when Common returns a non-empty id; otherwise the builder
            // keeps its defaults.
            if(!Common.getGgTestDeviceid().isEmpty()){
                testDeviceIds.add(Common.getGgTestDeviceid());
                configBuilder.setTestDeviceIds(testDeviceIds);
            }

            RequestConfiguration configuration = configBuilder.build();
            if (this.adOpt.isChildDirected() ) {
                // The child-directed tag is added through toBuilder on the built configuration, so
                // any test device id set above is kept.
                configuration = configuration.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
            }
            MobileAds.setRequestConfiguration(configuration);

            AdManagerAdRequest adRequest = new  AdManagerAdRequest.Builder().build();
            // The load is asynchronous: its result arrives later through RewardListener, not
            // through this method's return value.
            RewardedAd.load( mReward.getCurrentActivity(), adEntry.getAdcode(),adRequest,RewardListener);
        } catch (Exception e) {
            // Any exception thrown while configuring or starting the load is reported as a plain
            // failure, never as no-fill.
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "Exception loadReward : " + e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),this.adEntry);
        }
        // The same network code is returned whether the load started or failed, so callers must
        // wait for the callbacks to learn the outcome.
        return "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
    }

    private RewardedAdLoadCallback RewardListener  = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e","onRewardedVideoAdFailedToLoad error : " + loadAdError.getCode());
            mGoogleReward = null;
            // Only the SDK no-fill code maps to TYPE_NOFILL; any other error code, such as a
            // network error, maps to TYPE_FAIL.
            if(AdRequest.ERROR_CODE_NO_FILL == loadAdError.getCode()){
                mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(),adEntry);
            }else{
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),adEntry);
            }
        }
        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e","onRewardedVideoAdLoaded");
            mGoogleReward = rewardedAd;
            // The full-screen callback is attached before any show, so open, click and close
            // events reach rewardListener.
            mGoogleReward.setFullScreenContentCallback(rewardListener);
            // Records on the owner which network produced the loaded ad.
            mReward.nSuccesCode = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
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

    private FullScreenContentCallback rewardListener = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e","onAdDismissedFullScreenContent");
            // If the ad is dismissed before a reward is earned, a skip is reported first and then
            // the close; if a reward was earned, only the close is reported.
            if(!isComplete){
                LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e","Skip");
                mReward.loadSkipped(adEntry);
            }
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e","onRewardedVideoClosed");
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e","onAdShowedFullScreenContent");
            // Cleared once the ad is on screen, so a second Show call cannot present the same ad
            // again.
            mGoogleReward = null;
            mReward.loadOpened(adEntry);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e","onAdFailedToShowFullScreenContent");
            // A failed show is reported to the owner as a close, without a skip.
            mGoogleReward = null;
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onAdClicked() {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e","onAdClicked");
            mReward.loadClicked(adEntry);
        }
    };

    OnUserEarnedRewardListener mShowCallback = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e","onUserEarnedReward");
            // Set before loadCompleted so that the dismissal that follows does not report a skip.
            isComplete = true;
            mReward.loadCompleted(adEntry);
        }
    };
}
