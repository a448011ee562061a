/*
 * Loads and shows a rewarded video through the AdPie SDK and turns its callbacks into BaseReward
 * calls. loadReward stores the reward, entry, option and label entry, and initializes the SDK if
 * it is not yet initialized. It then creates a RewardedVideoAd for the entry's pubid, attaches a
 * listener and starts loading. Show needs the video object from loadReward; it shows the video,
 * reports the show to BaseReward and applies the label.
 */
package com.prilatec.adapter.fnc.reward;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.BaseReward;
import com.gomfactory.adpie.sdk.RewardedVideoAd;
import com.gomfactory.adpie.sdk.AdPieSDK;
import com.gomfactory.adpie.sdk.videoads.FinishState;

public class RewardAdpie {
    private RewardedVideoAd rewardedVideoAd;

    private AdEntry adEntry = null;
    private BaseReward mReward;
    private ARPMEntry mLabelInfo = null;
    private AdOption adOpt = null;

    public void Show() {
        rewardedVideoAd.show();
        mReward.showAd(adEntry);
        mReward.mArpmLabel.labelInReward(mLabelInfo, mReward, "c7923801-a94e-11ea-8e02-021baddf8c08");
    }

    public String loadReward(BaseReward r, AdEntry ae, AdOption ao, ARPMEntry aoe) {

        try {
            adOpt = ao;
            mReward = r;
            adEntry = ae;
            mLabelInfo = aoe;

            // AdPie SDK
            if(!AdPieSDK.getInstance().isInitialized()) {
                AdPieSDK.getInstance().initialize(mReward.getContext(), adEntry.getAdcode());
            }
            // The SDK is initialized with the entry's ad code, while the video object is created
            // with its pubid.
            rewardedVideoAd = new RewardedVideoAd(mReward.getContext(), adEntry.getPubid());
            rewardedVideoAd.setAdListener(new RewardedVideoAd.RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoLoaded() {
                    FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08", "onRewardedVideoLoaded");
                    // Records this adapter's identifier as the source of the fill; in direct mode
                    // the ad is shown at once, otherwise the entry is passed to loadAd.
                    mReward.nSuccesCode = "c7923801-a94e-11ea-8e02-021baddf8c08";
                    if (adOpt.isDirect()) {
                        mReward.show();
                    }else {
                        mReward.loadAd(adEntry);
                    }
                }

                @Override
                public void onRewardedVideoStarted() {
                    FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08", "onRewardedVideoStarted");
                    mReward.loadOpened(adEntry);
                }

                @Override
                public void onRewardedVideoFinished(FinishState finishState) {
                    FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08", "onRewardedVideoFinished");
                    // ERROR and SKIPPED both count as skipped and only COMPLETED as completed. The
                    // close is reported afterwards whatever the state, so SKIPPED yields
                    // loadSkipped, then loadClosed.
                    switch (finishState) {
                        case ERROR:
                        case SKIPPED:
                            mReward.loadSkipped(adEntry);
                            break;
                        case COMPLETED:
                            mReward.loadCompleted(adEntry);
                            break;
                    }
                    mReward.loadClosed(adEntry);
                }

                @Override
                public void onRewardedVideoFailedToLoad(int reason) {
                    FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08", "onRewardedVideoFailedToLoad : "+reason);
                    // Reason 100 is reported as TYPE_NOFILL; every other reason is reported as
                    // TYPE_FAIL.
                    switch (reason) {
                        case 100:
                            mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(),adEntry);
                            break;
                        default:
                            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),adEntry);
                            break;
                    }
                }

                @Override
                public void onRewardedVideoClicked() {
                    FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08", "onRewardedVideoClicked");
                    mReward.loadClicked(adEntry);
                }
            });
            rewardedVideoAd.load();

        } catch (Exception e) {
            // Exceptions during setup or loading become a TYPE_FAIL report instead of being
            // thrown, and the identifier is returned either way.
            FNCLog.write("c7923801-a94e-11ea-8e02-021baddf8c08", "Exception loadReward : "+e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),adEntry);
        }
        return "c7923801-a94e-11ea-8e02-021baddf8c08";
    }

}
