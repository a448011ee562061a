/*
 * Loads and shows a Google AdMob rewarded ad for a BaseReward and reports each stage back to it.
 * loadReward configures the Mobile Ads SDK and starts a load; its callback either reports a fail
 * or no-fill, or stores the ad, attaches the full-screen callback, and then shows it at once or
 * reports it loaded, depending on the ad option. Show displays the stored ad while a reward
 * listener marks completion, and the full-screen callback reads that flag on dismissal to report a
 * skip before the close. Each shown ad is cleared, so another show needs a new loadReward.
 */
package ad.helper.openbidding.reward;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RewardGoogleAdMob {
    private RewardedAd mRewardedAds;
    private AdEntry adEntry = null;
    private BaseReward mReward;
    private Activity mActivity = null;
    /**
     * Set true only when the user earns the reward; it is reset on each load and read on dismissal
     * to tell a completed view from a skip.
     */
    private boolean isComplete = false;
    private AdOption adOpt = null;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private boolean isFailedbyTimeout = false;

    protected RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "onRewardedVideoAdFailedToLoad error : " + loadAdError.getCode());
            mRewardedAds = null;
            int ErrorCode = loadAdError.getCode();
            // No-fill is logged under its own type so it can be told apart from other load errors;
            // both cases clear the stored ad.
            if (AdRequest.ERROR_CODE_NO_FILL == ErrorCode)
                mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            else
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "onRewardedVideoAdLoaded : " + adOpt.isDirect());
            mRewardedAds = rewardedAd;
            // Server-side verification gets the user id only when one is set; an empty or null id
            // sends none.
            if (!TextUtils.isEmpty(adOpt.getUserId())) {
                ServerSideVerificationOptions verificationOptions =
                        new ServerSideVerificationOptions.Builder()
                                .setUserId(adOpt.getUserId())
                                .build();
                mRewardedAds.setServerSideVerificationOptions(verificationOptions);
            }
            mRewardedAds.setFullScreenContentCallback(rewwardListener);
            // Records which network's load succeeded, using the same constant that loadReward
            // returns.
            mReward.nSuccesCode = "ce56da00-1a18-11e9-9ed2-02c31b446301";
            // With the direct option the ad is shown as soon as it loads instead of only being
            // reported as loaded.
            if (adOpt.isDirect())
                mReward.show();
            else
                mReward.loadAd(adEntry);
        }
    };

    public String loadReward(BaseReward baseReward, final AdEntry entry, AdOption adOption) {
        // The activity captured here is the one Show later displays the ad on.
        mActivity = baseReward.getCurrentActivity();
        adOpt = adOption;
        isComplete = false;
        isFailedbyTimeout = false;
        try {
            MobileAds.initialize(baseReward.getContext());

            // Muting is only ever turned on here; a non-mute option leaves the app-wide setting as
            // it was.
            if (adOpt.isMute())
                MobileAds.setAppMuted(true);

            mReward = baseReward;
            adEntry = entry;
            
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
            
            // The test device id is wrapped as a one-item list and added to the configuration only
            // when it is non-empty.
            if(!Common.getGgTestDeviceid().isEmpty()) {
                List<String> arrayList = Arrays.asList(Common.getGgTestDeviceid());
                requestConfiguration = requestConfiguration.toBuilder().setTestDeviceIds(arrayList).build();
            }
            // set Tagged For Child Directed
            if(adOpt.isChildDirected()){
                requestConfiguration = requestConfiguration.toBuilder()
                        .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                        .build();
            }
            // The configuration is applied SDK-wide before the request is built, so it covers this
            // load.
            MobileAds.setRequestConfiguration(requestConfiguration);    
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(mReward.getCurrentActivity(), entry.getAdcode(), adRequest, adLoadCallback);
        } catch (Exception e) {
            OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "Exception loadReward : " + e.getMessage());
            // Any exception during setup or the load call is reported as a plain fail, never as
            // no-fill.
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
        // The same constant is returned whether the load started or failed.
        return "ce56da00-1a18-11e9-9ed2-02c31b446301";
    }

    public void Show() {
        OnUserEarnedRewardListener userEarnedRewardListener =
                new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "onRewardedVideoCompleted");
                        isComplete = true;
                        mReward.loadCompleted(adEntry);
                    }
                };
        // Show does nothing when no ad is loaded or the ad was already shown, since
        // onAdShowedFullScreenContent clears it.
        if (mRewardedAds != null) {
            mRewardedAds.show(mActivity, userEarnedRewardListener);
            // showAd is reported right after the show request, before the SDK confirms the ad
            // opened.
            mReward.showAd(adEntry);
        }
    }

    private FullScreenContentCallback rewwardListener = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdDismissedFullScreenContent");
            // A dismissal without the reward is reported as a skip first, and the close follows in
            // either case.
            if (!isComplete) {
                OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "Skip");
                mReward.loadSkipped(adEntry);
            }

            OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "onRewardedVideoClosed");
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            // A failed show is reported only as a close, with no skip or fail.
            OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdFailedToShowFullScreenContent");
            // Called when ad fails to show.
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Clearing the ad once it is on screen stops a second Show from reusing it.
            OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdShowedFullScreenContent");
            // Called when ad is shown.
            mRewardedAds = null;
            mReward.loadOpened(adEntry);
        }
    };
}
