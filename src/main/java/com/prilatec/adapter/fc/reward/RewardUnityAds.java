/*
 * Adapts Unity Ads rewarded video to the BaseReward lifecycle. loadReward stores the request
 * objects, applies GDPR settings and initializes the Unity SDK if it is not already up, then loads
 * the placement. The shared load listener either shows at once (direct option) or reports the ad
 * as loaded. Show attaches the user id as player metadata, plays the placement and maps each show
 * callback onto a BaseReward event. Every callback and Show read fields that only loadReward sets,
 * so loadReward must run first.
 */
package com.prilatec.adapter.fc.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.BaseReward;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.PlayerMetaData;

public class RewardUnityAds {
    /**
     * APP_ID comes from the entry's adcode and is used only to initialize the SDK; ZONE_ID comes
     * from its pubid and is the placement passed to both load and show.
     */
    private String APP_ID = null;
    private String ZONE_ID = null;

    private BaseReward mReward;
    private Activity mActivity;

    private AdEntry adEntry = null;
    private ARPMEntry mLabelInfo = null;
    private AdOption adOpt = null;
    private boolean doInit = false;

    /**
     * The result is not returned here; it arrives asynchronously at loadListener.
     */
    private void loadUnityAdsAd() {
        LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "loadUnityAdsAd");

        UnityAds.load(ZONE_ID, this.loadListener);
    }

    /**
     * One listener instance serves every load from this object and reads mReward, adOpt and
     * adEntry when the callback fires, not when the load was requested.
     */
    private IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onUnityAdsAdLoaded");
            // The success code is recorded before either branch, so it is set whether the ad is
            // shown now or later.
            mReward.nSuccesCode = "2e88609b-d916-11e9-9e1d-02c31b446301";
            // With the direct option the ad plays as soon as it loads; otherwise loadAd only
            // reports readiness, and the caller decides when to show.
            if (adOpt.isDirect() == true) {
                mReward.show();
            } else {
                mReward.loadAd(adEntry);
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
            LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "Reward onUnityAdsError error[" + unityAdsLoadError + "]:" + message);

            // Only NO_FILL maps to the no-fill log type; every other load error is reported as a
            // general failure.
            if (unityAdsLoadError.equals(UnityAds.UnityAdsLoadError.NO_FILL)) {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

    };

    /**
     * Does nothing when loadReward has never run, because mReward is still null.
     */
    public void Show() {
        LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "Reward Show");
        if (mReward != null) {
            // A non-empty user id is committed as the player's server id before show, so it is in
            // place for this playback; a null or empty id skips metadata entirely.
            if (!TextUtils.isEmpty(adOpt.getUserId())) {
                PlayerMetaData playerMetaData = new PlayerMetaData(mActivity.getApplicationContext());
                playerMetaData.setServerId(adOpt.getUserId());
                playerMetaData.commit();
            } else {
                LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "Set User disabled !!! ");
                LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "Don't Use Callback-To-Callback ");
            }
            UnityAds.show(mActivity, ZONE_ID, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowClick(String placementId) {
                    LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onUnityAdsShowClick");
                    mReward.loadClicked(adEntry);
                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                    LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onUnityAdsShowComplete");
                    // COMPLETED reports completed and SKIPPED reports skipped; any other state
                    // reports neither, but every completion still ends with loadClosed.
                    if (UnityAds.UnityAdsShowCompletionState.COMPLETED == unityAdsShowCompletionState) {
                        LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onUnityAdsShowComplete COMPLETED ");
                        mReward.loadCompleted(adEntry);
                    } else if (UnityAds.UnityAdsShowCompletionState.SKIPPED == unityAdsShowCompletionState) {
                        LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onUnityAdsShowComplete SKIPPED ");
                        mReward.loadSkipped(adEntry);
                    }
                    mReward.loadClosed(adEntry);
                }

                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
                    LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onUnityAdsShowFailure : " + message);
                    // A show failure is reported only as a close, not through loadFailed.
                    mReward.loadClosed(adEntry);
                }

                @Override
                public void onUnityAdsShowStart(String placementId) {
                    LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onUnityAdsShowStart");
                    mReward.loadOpened(adEntry);
                }
            });

            // These run right after the show request, without waiting for any show callback.
            mReward.showAd(adEntry);
            mReward.mArpmLabel.labelInReward(mLabelInfo, mReward, "2e88609b-d916-11e9-9e1d-02c31b446301");
        }
    }

    /**
     * Returns this adapter's code string in every case; success or failure reaches the caller only
     * through mReward callbacks.
     */
    public String loadReward(BaseReward mReward, AdEntry adEntry, AdOption adOpt, ARPMEntry mLabelInfo) {
        try {
            this.mReward = mReward;
            this.adOpt = adOpt;
            this.adEntry = adEntry;
            this.mLabelInfo = mLabelInfo;
            this.mActivity = mReward.getCurrentActivity();
            APP_ID = adEntry.getAdcode();
            ZONE_ID = adEntry.getPubid();

            LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "APP_ID : " + APP_ID);
            LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "ZONE_ID : " + ZONE_ID);
            LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "mActivity : " + mActivity);

            // GDPR settings are applied before initialization or loading starts.
            GDPRSettings gdprSettings = new GDPRSettings(mReward.getContext());
            gdprSettings.setUnityAds();

            LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "UnityAds.isInitialized() : " + UnityAds.isInitialized());

            // When the SDK is already initialized, for example by an earlier load, the placement
            // loads immediately; otherwise it loads from the initialization-complete callback,
            // using the application context.
            if (UnityAds.isInitialized()) {
                loadUnityAdsAd();
            } else {
                UnityAds.initialize(mActivity.getApplicationContext(), APP_ID, new IUnityAdsInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onInitializationComplete");
                        doInit = true;
                        loadUnityAdsAd();
                    }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String message) {
                        LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onInitializationFailed : " + message);
                        // On initialization failure no load is attempted; the request is reported
                        // as a general failure.
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    }
                });
            }
        }catch (Exception e) {
            LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "Exception loadReward : " + e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        return "2e88609b-d916-11e9-9e1d-02c31b446301";
    }

    /**
     * The lifecycle hooks only log; no SDK state is released or paused here.
     */
    public void onDestroy() {
        LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onDestroy");
    }

    public void onPause() {
        LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onPause");
    }

    public void onResume() {
        LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onResume");
    }

}
