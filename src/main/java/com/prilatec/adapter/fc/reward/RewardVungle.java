/*
 * Adapts Vungle rewarded video to the BaseReward lifecycle. loadReward stores the request state,
 * starts Vungle initialization with the application context and applies GDPR settings; on
 * successful init, rewardLoad requests the placement, and loadAdCallback either shows at once
 * (direct option) or reports the ad as loaded. Show plays only an ad the SDK already holds for the
 * placement, and vunglePlayAdCallback maps playback events to opened, clicked, completed, skipped,
 * closed or failed. The callbacks read fields set in loadReward, so it must run before anything
 * else.
 */
package com.prilatec.adapter.fc.reward;

import android.app.Activity;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.BaseReward;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class RewardVungle {
    private BaseReward mReward;
    private Activity mActivity;
    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry = null;
    private AdOption adOpt = null;

    private String APP_ID = null;
    private String ZONE_ID = null;

    /**
     * A single final callback serves every load from this instance.
     */
    private final LoadAdCallback loadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String id) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onAdLoad : " + id);

            mReward.nSuccesCode = "1e1947d2-eff2-11e9-9e1d-02c31b446301";

            // With the direct option the ad plays on load; otherwise loadAd only reports
            // readiness.
            if (adOpt.isDirect() == true) {
                mReward.show();
            } else {
                mReward.loadAd(adEntry);
            }

        }

        @Override
        public void onError(String id, VungleException e) {
            // Every load error is reported as a general failure, with no separate no-fill case.
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onError : " + id + " / VungleException : " + e.getLocalizedMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    };

    private final PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {

        @Override
        public void creativeId(String id) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "creativeId : " + id);
            //OpenCallback
            mReward.loadOpened(adEntry);
        }

        @Override
        public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onAdEnd : " + id +
                    " / complete : " + completed +
                    " / isCTAClicked : " + isCTAClicked);
            //close
            if (!completed) {
                mReward.loadSkipped(adEntry);
            }
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onAdClick(String id) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onAdClick : " + id);
            //Click
            mReward.loadClicked(adEntry);
        }

        @Override
        public void onAdRewarded(String id) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onAdRewarded : " + id);
            //Completed
            mReward.loadCompleted(adEntry);
        }

        @Override
        public void onAdStart(String id) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onAdStart : " + id);
        }

        @Override
        public void onAdViewed(String id) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onAdViewed : " + id);
        }

        @Override
        public void onAdLeftApplication(String id) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onAdLeftApplication : " + id);
        }

        @Override
        public void onError(String placementId, VungleException exception) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onError : " + placementId +
                    " / VungleException : " + exception.getLocalizedMessage());
            // Errors during playback still go through loadFailed: NO_SERVE maps to no-fill and
            // every other code to a general failure.
            if (exception.getExceptionCode() == VungleException.NO_SERVE) {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

        @Override
        public void onAdEnd(String id) {
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "onAdEnd : " + id);
        }

    };

    /**
     * Reports an immediate general failure when the SDK is not initialized, and also when loadAd
     * throws.
     */
    private void rewardLoad() {
        try {
            if(Vungle.isInitialized() == true) {
                Vungle.loadAd(ZONE_ID, loadAdCallback);
            } else {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }

        }catch (Exception e){
            FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "exception load fail : " + e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    public void Show() {
        // Plays only when the SDK reports a playable ad for ZONE_ID; otherwise it reports a
        // general failure and nothing is shown.
        if (Vungle.canPlayAd(ZONE_ID) == true) {
            // A fresh config is built for each show.
            AdConfig adConfig = new AdConfig();
            adConfig.i(2);
            adConfig.j(false);
            // Texts of the dialog shown when the user tries to close a rewarded ad early
            Vungle.setIncentivizedFields("user_id",
                    "Are your sure close Ad?",
                    "you will be lost reward",
                    "replay",
                    "close");
            //Ad Show-------------------------------------------------------------------------------
            Vungle.playAd(ZONE_ID, adConfig, vunglePlayAdCallback);

            // Recorded right after the play request, without waiting for any playback callback.
            mReward.showAd(adEntry);

            mReward.mArpmLabel.labelInReward(mLabelEntry, mReward, "1e1947d2-eff2-11e9-9e1d-02c31b446301");
        } else {
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    /**
     * Calls Vungle.init on every load without first checking whether the SDK is initialized, and
     * loads only from onSuccess. The code string is returned at once, before any result exists.
     */
    public String loadReward(BaseReward mReward, AdEntry adEntry, AdOption adOpt, ARPMEntry mLabelInfo) {
        this.mReward = mReward;
        this.adEntry = adEntry;
        this.adOpt = adOpt;
        this.mLabelEntry = mLabelInfo;

        APP_ID = adEntry.getAdcode();
        ZONE_ID = adEntry.getPubid();
        mActivity = mReward.getCurrentActivity();


        Vungle.init(APP_ID, mActivity.getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                //initialization success
                FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "init onSuccess");
                rewardLoad();
            }

            @Override
            public void onError(VungleException e) {
                FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "init onError : " + e.getLocalizedMessage());
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }

            @Override
            public void onAutoCacheAdAvailable(String s) {
                FCLog.write("1e1947d2-eff2-11e9-9e1d-02c31b446301", "init onAutoCacheAdAvailable : " + s);
            }
        });

        // GDPR settings are applied after the init call has been issued, not before it.
        GDPRSettings gdprSettings = new GDPRSettings(mReward.getContext());
        gdprSettings.setVungleAds();

        return "1e1947d2-eff2-11e9-9e1d-02c31b446301";
    }
}
