/*
 * Adapts IronSource rewarded video to BaseReward requests through one manual-load listener that
 * all requests share. All request state is static: mappingReward holds per-request data keyed by
 * the BaseReward's hashCode string. prepareHashCode names the request whose load is in progress,
 * and usingHashCode names the one that is ready or showing. loadReward registers a request and,
 * when no ad is ready or showing, configures the SDK and starts a load. onRewardedVideoAdReady
 * moves the pending key to the using key, and a close or a show failure removes that entry. Each
 * callback looks up its request through one of the two keys and returns when nothing is found.
 * checkConfiguration runs first in every load and can reset both keys.
 */
package com.prilatec.adapter.fc.reward;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

import android.app.Activity;
import android.content.res.Resources;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.BaseReward;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoManualListener;

import java.util.ArrayList;
import java.util.HashMap;

public class RewardIronSource {

    private static final String nSuccesCode = "defa83bc-d2e0-11ea-8e02-021baddf8c08";

    /**
     * Shared by every instance. An entry is added in loadReward and removed on a refused load, a
     * load failure, a show failure or a close.
     */
    private static HashMap<String, IronSourceData> mappingReward = new HashMap<>();
    /**
     * Key of the request whose load is in progress; while it is non-null, every further loadReward
     * fails at once.
     */
    private static String prepareHashCode;
    /**
     * Key of the request whose ad is ready or being shown. Show and the display callbacks read it,
     * and it blocks SDK setup for new loads.
     */
    private static String usingHashCode;
    /**
     * Sliding window of at most three orientation samples, one added per loadReward, stored as L
     * or P.
     */
    static ArrayList<String> rotationList = new ArrayList<>();

    /**
     * Per-request snapshot. isComplete starts false and is set by onRewardedVideoAdRewarded so
     * that close can tell skipped from completed.
     */
    private class IronSourceData {
        private AdEntry adEntry = null;
        private AdOption adOpt = null;
        private ARPMEntry mLabelEntry;
        private BaseReward mReward;
        private Activity mActivity;
        private String APP_ID = null;
        private String ZONE_ID = null;
        private boolean isComplete = false;

        public IronSourceData(BaseReward mReward, AdEntry adEntry, AdOption adOpt, ARPMEntry mLabelEntry, Activity mActivity, String APP_ID, String ZONE_ID, boolean isComplete) {
            this.mReward = mReward;
            this.adEntry = adEntry;
            this.adOpt = adOpt;
            this.mLabelEntry = mLabelEntry;
            this.mActivity = mActivity;
            this.APP_ID = APP_ID;
            this.ZONE_ID = ZONE_ID;
            this.isComplete = isComplete;
        }

        public BaseReward getmReward() {
            return mReward;
        }

        public AdEntry getAdEntry() {
            return adEntry;
        }

        public AdOption getAdOpt() {
            return adOpt;
        }

        public ARPMEntry getmLabelEntry() {
            return mLabelEntry;
        }

        public boolean getComplete() {
            return isComplete;
        }

        public void setComplete(boolean complete) {
            isComplete = complete;
        }

        public String getAPP_ID() {
            return APP_ID;
        }

        public String getZONE_ID() {
            return ZONE_ID;
        }

        public Activity getmActivity() {
            return mActivity;
        }
    }

    // Clears the pending hash codes when the last few orientations were mixed.
    private void checkConfiguration() {
        // Uses the system configuration, so any orientation other than landscape counts as
        // portrait.
        int orientation = Resources.getSystem().getConfiguration().orientation;
        String rotation;
        if (orientation == ORIENTATION_LANDSCAPE) {
            rotation = "L";
        } else {
            rotation = "P";
        }
        rotationList.add(rotation);
        // Drops the oldest sample so the window never holds more than three.
        if (rotationList.size() > 3) {
            rotationList.remove(0);
        }
        int lCount = 0;
        for (String value : rotationList) {
            if (value.equals("L")) lCount++;
        }
        // Clears both keys only when the window mixes letters. For example, [L, P, L] gives lCount
        // 2 of 3 and resets, while [P, P, P] with 0 or [L, L, L] with 3 keeps the keys.
        if ((lCount < rotationList.size()) && (lCount > 0)) {
            prepareHashCode = null;
            usingHashCode = null;
        }
    }

    /**
     * Calls IronSource.onPause once for each stored request, each time with that request's
     * Activity.
     */
    public void onPause() {
        if (mappingReward != null) {
            for (String hash : mappingReward.keySet()) {
                IronSourceData data = mappingReward.get(hash);
                IronSource.onPause(data.getmActivity());
            }
        }
    }

    /**
     * Mirrors onPause, resuming IronSource once for each stored request's Activity.
     */
    public void onResume() {
        if (mappingReward != null) {
            for (String hash : mappingReward.keySet()) {
                IronSourceData data = mappingReward.get(hash);
                IronSource.onResume(data.getmActivity());
            }
        }
    }

    public void Show() {
        FCLog.write(nSuccesCode, "IronSource Show() hashCode : " + usingHashCode);
        // Needs both a ready key and the SDK reporting availability. The request's ZONE_ID is
        // passed as the placement name.
        if (usingHashCode != null && IronSource.isRewardedVideoAvailable()) {
            IronSourceData data = mappingReward.get(usingHashCode);
            BaseReward mReward = data.getmReward();

            IronSource.showRewardedVideo(data.getZONE_ID());
            mReward.showAd(data.getAdEntry());
            mReward.mArpmLabel.labelInReward(data.getmLabelEntry(), mReward, nSuccesCode);
        }
    }

    /**
     * Returns the fixed adapter code at once, and results arrive through the BaseReward. Only one
     * load may be pending, so a request made while prepareHashCode is set fails without being
     * stored.
     */
    public String loadReward(BaseReward reward, AdEntry adEntry, AdOption adOpt, ARPMEntry mLabelEntry) {
        checkConfiguration();
        if (prepareHashCode != null) {
            FCLog.write(nSuccesCode, "already prepared ad failed : " + prepareHashCode);
            reward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            return nSuccesCode;
        } else {
            prepareHashCode = String.valueOf(reward.hashCode());
            // Stores the request under its key and reads it back for the steps below. APP_ID is
            // the entry's ad code and ZONE_ID its pub id.
            mappingReward.put(prepareHashCode, new IronSourceData(reward, adEntry, adOpt, mLabelEntry, reward.getCurrentActivity(), adEntry.getAdcode(), adEntry.getPubid(), false));
            IronSourceData data = mappingReward.get(prepareHashCode);

            try {
                // Setup and loading happen only when no ad is ready or showing and ZONE_ID is
                // non-empty. Otherwise the new entry is failed and removed, and the pending key is
                // cleared so the next request can proceed.
                if (usingHashCode == null && !data.getZONE_ID().equals("")) {
                    String userId = IronSource.getAdvertiserId(data.getmActivity());
                    // Client-side callbacks, the advertiser id as user id and the manual listener
                    // are all set before init so that load results reach manualRewardListener.
                    SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
                    IronSource.setUserId(userId);
                    IronSource.setManualLoadRewardedVideo(manualRewardListener);

                    GDPRSettings gdprSettings = new GDPRSettings(data.getmReward().getContext());
                    gdprSettings.setIronSourceAds();

                    // The child-directed option is sent as the string metadata true or false.
                    if (data.getAdOpt().isChildDirected()){
                        IronSource.setMetaData("is_child_directed", "true");
                    } else {
                        IronSource.setMetaData("is_child_directed", "false");
                    }

                    // loadRewardedVideo is called right after init. The init lambda only logs.
                    IronSource.init(data.getmActivity(), data.getAPP_ID(), () -> FCLog.write(nSuccesCode, "init reward video type success"));
                    IronSource.loadRewardedVideo();
                } else {
                    FCLog.write(nSuccesCode, "ironSource prepared loadFailed ");
                    data.getmReward().loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), data.getAdEntry());
                    mappingReward.remove(prepareHashCode);
                    prepareHashCode = null;
                }

            } catch (Exception e) {
                // Any exception during setup is handled like a refused load: the entry is failed
                // and removed, and the pending key is freed.
                FCLog.write(nSuccesCode, "loadFailed load preprare Exception e : " + e.getMessage());
                data.getmReward().loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), data.getAdEntry());
                mappingReward.remove(prepareHashCode);
                prepareHashCode = null;
            }
            return nSuccesCode;
        }
    }

    private RewardedVideoManualListener manualRewardListener = new RewardedVideoManualListener() {
        @Override
        public void onRewardedVideoAdLoadFailed(IronSourceError ironSourceError) {
            FCLog.write(nSuccesCode, "IronSource onRewardedVideoAdLoadFailed ironSourceError : " + ironSourceError.getErrorCode() + "/ m : " + ironSourceError.getErrorMessage());
            // Load results are matched to the pending entry and are dropped if it was reset.
            IronSourceData data = mappingReward.get(prepareHashCode);
            if (data == null) return;
            BaseReward reward = data.getmReward();
            // Error code 1058 is reported as TYPE_NOFILL and all other codes as TYPE_FAIL. The
            // pending entry is then removed so that a new loadReward can start.
            if (ironSourceError.getErrorCode() == 1058) {
                reward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), data.getAdEntry());
            } else {
                reward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), data.getAdEntry());
            }
            mappingReward.remove(prepareHashCode);
            prepareHashCode = null;
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean b) {
            FCLog.write(nSuccesCode, "IronSource onRewardedVideoAvailabilityChanged : " + b);
        }

        @Override
        public void onRewardedVideoAdReady() {
            FCLog.write(nSuccesCode, "IronSource onRewardedVideoAdReady");
            // The pending key becomes the using key only when the SDK confirms availability;
            // otherwise prepareHashCode stays set and further loads keep failing.
            if (IronSource.isRewardedVideoAvailable()) {

                usingHashCode = prepareHashCode;
                prepareHashCode = null;

                IronSourceData data = mappingReward.get(usingHashCode);
                if (data == null) return;
                BaseReward reward = data.getmReward();

                // Same handoff as a finished load: the adapter code is set, then the ad is either
                // shown directly or the BaseReward is told it loaded.
                reward.nSuccesCode = nSuccesCode;

                if (data.getAdOpt().isDirect()) {
                    reward.show();
                } else {
                    FCLog.write(nSuccesCode, "onRewardedVideoAdReady loadAd : " + data.getAdEntry() + " / BaseReward hashCode : " + reward.hashCode());
                    reward.loadAd(data.getAdEntry());
                }
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            FCLog.write(nSuccesCode, "IronSource onRewardedVideoAdOpened hashCode : " + usingHashCode);
            IronSourceData data = mappingReward.get(usingHashCode);
            if (data == null) return;
            BaseReward reward = data.getmReward();
            reward.loadOpened(data.getAdEntry());
        }

        @Override
        public void onRewardedVideoAdClosed() {
            FCLog.write(nSuccesCode, "IronSource onRewardedVideoAdClosed hashCode : " + usingHashCode);
            IronSourceData data = mappingReward.get(usingHashCode);
            if (data == null) return;
            BaseReward reward = data.getmReward();
            // The reward callback already reports loadCompleted, so close adds skipped only when
            // no reward arrived. Clearing usingHashCode afterwards lets the next loadReward run
            // SDK setup again.
            if (!data.getComplete()) {
                reward.loadSkipped(data.getAdEntry());
            }
            reward.loadClosed(data.getAdEntry());
            mappingReward.remove(usingHashCode);
            usingHashCode = null;
        }

        @Override
        public void onRewardedVideoAdStarted() {
            FCLog.write(nSuccesCode, "IronSource onRewardedVideoAdStarted");
        }

        @Override
        public void onRewardedVideoAdEnded() {
            FCLog.write(nSuccesCode, "IronSource onRewardedVideoAdEnded");
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            FCLog.write(nSuccesCode, "IronSource onRewardedVideoAdRewarded hashCode : " + usingHashCode);
            IronSourceData data = mappingReward.get(usingHashCode);
            if (data == null) return;
            BaseReward mReward = data.getmReward();
            // Marks completion so that the later close does not report skipped.
            data.setComplete(true);
            mReward.loadCompleted(data.getAdEntry());
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            FCLog.write(nSuccesCode, "IronSource onRewardedVideoAdShowFailed ironSourceError : " + ironSourceError.getErrorMessage() + " / hashCode : " + usingHashCode);
            IronSourceData data = mappingReward.get(usingHashCode);
            if (data == null) return;
            BaseReward mReward = data.getmReward();
            // Show failures use the same 1058-to-TYPE_NOFILL mapping as load failures, then
            // release the using key.
            if (ironSourceError.getErrorCode() == 1058) {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), data.getAdEntry());
            } else {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), data.getAdEntry());
            }
            mappingReward.remove(usingHashCode);
            usingHashCode = null;
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            FCLog.write(nSuccesCode, "IronSource onRewardedVideoAdClicked placement : " + placement + " / hashCode : " + usingHashCode);
            // Clicks are forwarded only to the request found under usingHashCode.
            IronSourceData data = mappingReward.get(usingHashCode);
            if (data == null) return;
            BaseReward mReward = data.getmReward();
            mReward.loadClicked(data.getAdEntry());
        }
    };
}
