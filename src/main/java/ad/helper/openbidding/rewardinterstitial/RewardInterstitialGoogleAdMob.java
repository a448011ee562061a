/*
 * Loads and shows one AdMob rewarded interstitial for a BaseRewardInterstitial owner and reports
 * each outcome back to it. loadRewardInterstitial stores the owner, entry, options and label
 * entry, then configures MobileAds for mute, test devices and the child-directed tag. It then
 * starts an asynchronous load whose callback keeps the ad, attaches a full-screen callback, and
 * either shows at once or reports a load. Show presents the stored ad, and its reward listener
 * sets isComplete; on dismissal that flag chooses between reporting completed or skipped, and
 * close follows in both cases. Show uses the owner stored by loadRewardInterstitial, so a load
 * must come first.
 */
package ad.helper.openbidding.rewardinterstitial;

import ad.helper.openbidding.OBHLog;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.List;

public class RewardInterstitialGoogleAdMob {
    private RewardedInterstitialAd GoogleRewardInterstitial = null;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private BaseRewardInterstitial mRewardInterstitial;
    private ARPMEntry mLabelEntry;
    /**
     * Starts false and is only ever set to true, by the reward listener in Show; its value at
     * dismissal decides between completed and skipped.
     */
    private boolean isComplete = false;


    public RewardInterstitialGoogleAdMob()
    {

    }

    /**
     * Does nothing until onAdLoaded has stored an ad, so calling it after a failed load or before
     * any load reports nothing.
     */
    public void Show(){
        if(GoogleRewardInterstitial != null){
            GoogleRewardInterstitial.show(mRewardInterstitial.getCurrentActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    isComplete = true;
                }
            });
            // Reported immediately after asking AdMob to show, not from
            // onAdShowedFullScreenContent, so it fires even if showing later fails; a failure
            // then reports close.
            mRewardInterstitial.showAd();
        }
    }

    /**
     * Returns the same fixed identifier whether the load starts, fails or throws; the real outcome
     * reaches the owner later through loadAd, show or loadFailed. The callbacks read the fields
     * stored here when they run, so calling this again on the same object sends an earlier load's
     * callbacks to the new owner.
     */
    public String loadRewardInterstitial(BaseRewardInterstitial _mRewardInterstitial,
                               AdEntry _adEntry, AdOption _adOpt, ARPMEntry pARPMEntry){
        try {
            mRewardInterstitial = _mRewardInterstitial;
            adOpt = _adOpt;
            adEntry = _adEntry;
            mLabelEntry = pARPMEntry;

            MobileAds.initialize(mRewardInterstitial.getContext());
            // Muting is only switched on here; a false option leaves the existing app-wide
            // MobileAds mute state as it is.
            if (adOpt.isMute()) {
                MobileAds.setAppMuted(true);
            }

            // The same builder is reused, so each later build() keeps the settings added before
            // it; with both a test device id and child-directed set, the final config carries
            // both.
            RequestConfiguration.Builder configurationBuilder = new RequestConfiguration.Builder();
            RequestConfiguration _config = configurationBuilder.build();

            if (!Common.getGgTestDeviceid().isEmpty()) {
                // The test device id is a single string, so Arrays.asList wraps it in a
                // one-element list.
                List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
                _config = configurationBuilder.setTestDeviceIds(testDeviceIds).build();
            }

            if (adOpt.isChildDirected()) {
                _config = configurationBuilder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();

            }

            // Applies to MobileAds as a whole, so it affects later AdMob requests in the process,
            // not only this one.
            MobileAds.setRequestConfiguration(_config);


            AdRequest adRequest = new AdRequest.Builder().build();
            // The load runs asynchronously; this method returns before either callback below runs.
            RewardedInterstitialAd.load(mRewardInterstitial.getContext(), adEntry.getAdcode(), adRequest,
                    new RewardedInterstitialAdLoadCallback() {

                        @Override
                        public void onAdFailedToLoad(@androidx.annotation.NonNull @NotNull LoadAdError loadAdError) {
                            OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdFailedToLoad : " + loadAdError.getCode());
                            // No fill is reported apart; every other code counts as a general
                            // failure.
                            if (AdRequest.ERROR_CODE_NO_FILL == loadAdError.getCode()) {
                                mRewardInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                            } else {
                                mRewardInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                            }
                        }

                        @Override
                        public void onAdLoaded(@NonNull @NotNull RewardedInterstitialAd rewardedInterstitialAd) {
                            OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardedInterstitialAd onAdLoaded : ");
                            GoogleRewardInterstitial = rewardedInterstitialAd;
                            // A failure to show reports only close, while a dismissal reports
                            // completed or skipped first and then close.
                            GoogleRewardInterstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdShowedFullScreenContent() {

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdFailedToShowFullScreenContent : " + adError.getCode());
                                    mRewardInterstitial.loadClose();
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {

                                    OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdClosed");
                                    if(isComplete){
                                        mRewardInterstitial.loadCompleted(adEntry);
                                        mRewardInterstitial.loadClose();
                                    }else{
                                        mRewardInterstitial.loadSkipped(adEntry);
                                        mRewardInterstitial.loadClose();
                                    }
                                }
                            });

                            OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardedInterstitial AD loaded.");
                            // Records on the owner the same identifier that this method returns.
                            mRewardInterstitial.nSuccesCode = "ce56da00-1a18-11e9-9ed2-02c31b446301";
                            // With the direct option, the owner's show() runs right away and
                            // loadAd is not called.
                            if (adOpt.isDirect()) {
                                mRewardInterstitial.show();
                            }else{
                                mRewardInterstitial.loadAd();
                            }
                        }
                    });

        }catch (Exception e) {
            // Catches only errors thrown while setting up and starting the load; exceptions raised
            // later inside the callbacks are not caught here. Any caught error is reported as a
            // general failure rather than no fill.
            OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "Exception loadInterstitial : " + e.getMessage());
            mRewardInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
        return "ce56da00-1a18-11e9-9ed2-02c31b446301";
    }
}
