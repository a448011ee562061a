/*
 * Drives one rewarded video through a RewardedVideoAdop and relays its lifecycle to a BaseReward.
 * loadReward must run first: it stores the reward, entry, option and label entry, and rejects
 * devices outside the entry's region. It then creates the video object, registers the shared
 * listener under the entry's uuid and starts loading. The listener forwards each event to the
 * matching BaseReward method with the same AdEntry. Show, onPause and onResume all act on the
 * video object that loadReward created.
 */
package com.prilatec.adapter.fnc.reward;

import android.content.Context;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.adapter.fnc.reward.atom.RewardAdopListener;
import com.prilatec.adapter.fnc.reward.atom.RewardedVideoAdop;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.BaseReward;
import com.prilatec.sdk.userinfo.DeviceInfo;

public class RewardAdop {

    private RewardedVideoAdop mAdopReward;

    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry;
    private AdOption adOpt = null;
    private Context mContext;
    private BaseReward mReward;

    /**
     * One listener serves every load; it reads the fields at event time, so loadReward must assign
     * them before any event can arrive.
     */
    private RewardAdopListener adopListener = new RewardAdopListener() {
        @Override
        public void onClickAd() {
            FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "onClickAd");
            mReward.loadClicked(adEntry);
        }

        @Override
        public void onCloseAd() {
            FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "onCloseAd");
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onCompleteAd() {
            FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "onCompleteAd");
            mReward.loadCompleted(adEntry);
        }

        @Override
        public void onFailedAd() {
            FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "onFailedAd");
            // Only an ad code of exactly "noads" turns the failure into TYPE_NOFILL; any other
            // code, such as "abc", gives TYPE_FAIL.
            if ("noads".equals(adEntry.getAdcode())) {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

        @Override
        public void onLoadAd() {
            FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "onLoadAd");
            // Marks this adapter's identifier as the source of the fill; direct mode then shows at
            // once, otherwise the entry goes to loadAd.
            mReward.nSuccesCode = "143e7311-4538-11e9-9e1d-02c31b446301";
            if (adOpt.isDirect()) {
                mReward.show();
            } else {
                mReward.loadAd(adEntry);
            }
        }

        @Override
        public void onOpenAd() {
            FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "onOpenAd");
            mReward.loadOpened(adEntry);
        }

        @Override
        public void onShowAd() {
            FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "onShowAd");
            mReward.showAd(adEntry);
        }

        @Override
        public void onSkippedAd() {
            FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "onSkippedAd");
            mReward.loadSkipped(adEntry);
        }
    };

    public void Show() {
        FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "reward AD loaded.");
        mAdopReward.show();
        mReward.mArpmLabel.labelInReward(mLabelEntry, mReward, "143e7311-4538-11e9-9e1d-02c31b446301");
    }

    public String loadReward(BaseReward r, AdEntry ae, AdOption ao, ARPMEntry aoe) {

        try {
            mLabelEntry = aoe;
            mReward = r;
            adOpt = ao;
            adEntry = ae;
            mContext = mReward.getContext();
            DeviceInfo info = new DeviceInfo(mContext);


            // The device country is upper-cased but the region is not, so only an upper-case
            // region can match. An empty region disables the check; region "KR" passes a device in
            // "kr", while region "kr" does not.
            String country = info.getCountry().toUpperCase();
            if (!ae.getRegion().isEmpty() && !country.equals(ae.getRegion())) throw new Exception("It isn't a target region");

            mAdopReward = new RewardedVideoAdop(r.getContext(), adEntry);
            mAdopReward.setRewardAdopListener(adEntry.getUuid(),adopListener);
            mAdopReward.loadAd();

        } catch (Exception e) {
            FNCLog.write("143e7311-4538-11e9-9e1d-02c31b446301", "Exception loadReward : "+e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),adEntry);
            e.printStackTrace();
        }
        return "143e7311-4538-11e9-9e1d-02c31b446301";
    }

    public void onPause() {
        mAdopReward.onPause();
    }

    public void onResume() {
        mAdopReward.onResume();
    }
}
