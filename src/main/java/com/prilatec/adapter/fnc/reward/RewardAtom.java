/*
 * Drives one rewarded video through a RewardedVideoAtom and passes its lifecycle events on to a
 * BaseReward. loadReward must be called first: it keeps the reward, entry, option and label entry,
 * and refuses devices outside the entry's region. It then creates the video object, registers the
 * listener under the entry's uuid and starts the load. Every listener event calls the matching
 * BaseReward method with the same AdEntry. Show, onPause and onResume need the video object that
 * loadReward built.
 */
package com.prilatec.adapter.fnc.reward;

import android.content.Context;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.adapter.fnc.reward.atom.RewardAdopListener;
import com.prilatec.adapter.fnc.reward.adop.RewardedVideoAtom;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.BaseReward;
import com.prilatec.sdk.userinfo.DeviceInfo;

public class RewardAtom {

    private RewardedVideoAtom mAtomReward;

    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry;
    private AdOption adOpt = null;
    private Context mContext;
    private BaseReward mReward;

    /**
     * Shared across loads; it reads the stored fields when an event fires, so loadReward has to
     * set them before the load begins.
     */
    private RewardAdopListener atomListener = new RewardAdopListener() {
        @Override
        public void onClickAd() {
            FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "onClickAd");
            mReward.loadClicked(adEntry);
        }

        @Override
        public void onCloseAd() {
            FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "onCloseAd");
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onCompleteAd() {
            FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "onCompleteAd");
            mReward.loadCompleted(adEntry);
        }

        @Override
        public void onFailedAd() {
            FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "onFailedAd");
            // Only the exact ad code "noads" reports TYPE_NOFILL; any other code, e.g. "xyz",
            // reports TYPE_FAIL.
            if ("noads".equals(adEntry.getAdcode())) {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

        @Override
        public void onLoadAd() {
            FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "onLoadAd");
            // Marks this adapter's identifier as the fill source; with the direct option the ad
            // shows immediately, otherwise the entry is handed to loadAd.
            mReward.nSuccesCode = "ee5efa3b-6dd9-11ec-8e02-021baddf8c08";
            if (adOpt.isDirect()) {
                mReward.show();
            } else {
                mReward.loadAd(adEntry);
            }
        }

        @Override
        public void onOpenAd() {
            FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "onOpenAd");
            mReward.loadOpened(adEntry);
        }

        @Override
        public void onShowAd() {
            FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "onShowAd");
            mReward.showAd(adEntry);
        }

        @Override
        public void onSkippedAd() {
            FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "onSkippedAd");
            mReward.loadSkipped(adEntry);
        }
    };

    public void Show() {
        FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "reward AD loaded.");
        mAtomReward.show();
        mReward.mArpmLabel.labelInReward(mLabelEntry, mReward, "ee5efa3b-6dd9-11ec-8e02-021baddf8c08");
    }

    public String loadReward(BaseReward r, AdEntry ae, AdOption ao, ARPMEntry aoe) {

        try {
            mLabelEntry = aoe;
            mReward = r;
            adOpt = ao;
            adEntry = ae;
            mContext = mReward.getContext();
            DeviceInfo info = new DeviceInfo(mContext);


            // Only the country is upper-cased, so a region matches only when written in upper
            // case, and an empty region skips the check. For example, region "US" accepts a device
            // reporting "us", but region "us" rejects it.
            String country = info.getCountry().toUpperCase();
            if (!ae.getRegion().isEmpty() && !country.equals(ae.getRegion())) throw new Exception("It isn't target region");

            mAtomReward = new RewardedVideoAtom(r.getContext(), adEntry);
            mAtomReward.setRewardAtomListener(adEntry.getUuid(), atomListener);
            mAtomReward.loadAd();

        } catch (Exception e) {
            FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "Exception loadReward : " + e.getMessage());
            e.printStackTrace();
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
        return "ee5efa3b-6dd9-11ec-8e02-021baddf8c08";
    }

    public void onPause() {
        mAtomReward.onPause();
    }

    public void onResume() {
        mAtomReward.onResume();
    }
}
