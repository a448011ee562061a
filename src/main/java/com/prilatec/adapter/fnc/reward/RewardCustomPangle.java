/*
 * Bridges an AdMob mediation rewarded-ad request to the Pangle SDK. load() reads the server
 * parameters and parses the JSON string under "parameter" to get AppID and PlacementID. It then
 * initializes TTAdSdk with the app id, and on init success loadPangleAd requests a rewarded video
 * for the placement. When the video arrives, an interaction listener is attached that forwards
 * show, click, reward, completion and error events to AdMob, and Show() reports load success,
 * which returns the callback those events use. AdMob later calls mediationRewardedAd.showAd to
 * play the video on an Activity.
 */
package com.prilatec.adapter.fnc.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.prilatec.adapter.fnc.FNCLog;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;

import org.json.JSONObject;

/** AdMob custom event that loads a Pangle rewarded video ad. */
public class RewardCustomPangle {

    private Activity mActivity;
    /**
     * Set by load() and used both for SDK init and for createAdNative in loadPangleAd.
     */
    private Context mContext;

    private final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
            mediationAdLoadCallback;
    private final MediationRewardedAdConfiguration mediationRewardedAdConfiguration;
    /**
     * Null until Show() reports load success; every interaction-listener path and showAd call
     * methods on it.
     */
    private MediationRewardedAdCallback rewardedAdCallback;

    /**
     * Stays null until onRewardVideoAdLoad stores the ad; Show() and showAd both check it.
     */
    private TTRewardVideoAd mTTRewardVideoAd = null;
    private boolean isComplete = false;

    /**
     * Filled from the server parameters in load(); an empty APP_ID stops load() before SDK init,
     * and PUB_ID becomes the AdSlot code id.
     */
    private String APP_ID = "";
    private String PUB_ID = "";

    public RewardCustomPangle(
            MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
            MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
                    mediationAdLoadCallback) {
        this.mediationRewardedAdConfiguration = mediationRewardedAdConfiguration;
        this.mediationAdLoadCallback = mediationAdLoadCallback;
    }

    private void loadPangleAd() {
        // Proceeds only when the SDK reports a successful init; otherwise the else branch reports
        // a load failure to AdMob.
        boolean isInit = TTAdSdk.isInitSuccess();
        if (isInit) {
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(PUB_ID)
                    .build();
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

                @Override
                public void onError(int code, String message) {
                    FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardAdmobCustomAdapter Pangle loadRewardVideoAd onError code: " + code + "/ " + message);
                    // Passes Pangle's code and message straight through as the AdMob load failure,
                    // with an empty domain.
                    mediationAdLoadCallback.onFailure(new AdError(code, message, ""));
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                    FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardAdmobCustomAdapter Pangle loadRewardVideoAd onRewardVideoAdLoad");
                    // Must be stored before Show() runs below, because Show() only reports success
                    // when this field is non-null.
                    mTTRewardVideoAd = ttRewardVideoAd;

                    mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdClose() {
                            FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardAdmobCustomAdapter Pangle setRewardAdInteractionListener onAdClose");
                            rewardedAdCallback.onAdClosed();
                        }

                        @Override
                        public void onAdShow() {
                            FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardAdmobCustomAdapter Pangle setRewardAdInteractionListener onAdShow");
                            // One Pangle show event maps to three AdMob notifications, in order:
                            // opened, video start, impression.
                            rewardedAdCallback.onAdOpened();
                            rewardedAdCallback.onVideoStart();
                            rewardedAdCallback.reportAdImpression();
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardAdmobCustomAdapter Pangle setRewardAdInteractionListener onAdVideoBarClick");
                            rewardedAdCallback.reportAdClicked();
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                            FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardAdmobCustomAdapter Pangle setRewardAdInteractionListener onRewardVerify");

                            // Wraps Pangle's reward name and amount for AdMob; for example,
                            // rewardName "coin" with rewardAmount 10 gives getType "coin" and
                            // getAmount 10.
                            RewardItem rewardItem = new RewardItem() {
                                @Override
                                public String getType() {
                                    return rewardName;
                                }

                                @Override
                                public int getAmount() {
                                    return rewardAmount;
                                }
                            };
                            // The reward reaches AdMob only when Pangle verified it; otherwise the
                            // event is just logged.
                            if (rewardVerify) {
                                rewardedAdCallback.onUserEarnedReward(rewardItem);
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardAdmobCustomAdapter Pangle setRewardAdInteractionListener onSkippedVideo");
                        }

                        @Override
                        public void onVideoComplete() {
                            FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardAdmobCustomAdapter Pangle setRewardAdInteractionListener onVideoComplete");
                            rewardedAdCallback.onVideoComplete();
                            isComplete = true;
                        }

                        @Override
                        public void onVideoError() {
                            FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardAdmobCustomAdapter Pangle setRewardAdInteractionListener onVideoError");
                            // A playback error is reported as a show failure with code 1.
                            rewardedAdCallback.onAdFailedToShow(new AdError(1, "pangle onVideoError", ""));
                        }
                    });

                    // Load success is reported here, as soon as the ad object arrives, rather than
                    // in onRewardVideoCached, which only logs.
                    Show();
                }

                @Override
                public void onRewardVideoCached() {
                    FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardAdmobCustomAdapter Pangle loadRewardVideoAd onRewardVideoCached");
                }
            });
        } else {
            FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardAdmobCustomAdapter Pangle loadRewardVideoAd init failed");
            mediationAdLoadCallback.onFailure(
                    new AdError(1, "custom pangle initialize failed", ""));
        }
    }

    /**
     * Does not display anything: it hands mediationRewardedAd to AdMob as the loaded ad and keeps
     * the returned callback, and does nothing while no ad is stored.
     */
    public void Show() {
        if(mTTRewardVideoAd!= null){
            rewardedAdCallback = mediationAdLoadCallback.onSuccess(mediationRewardedAd);
        }
    }

    public void load(Context context) {
        mContext = context;
        Bundle serverParameter = mediationRewardedAdConfiguration.getServerParameters();
        FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardAdmobCustomAdapter Pangle server response adUnitId : " + serverParameter);

        if (serverParameter != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                // Copies every Bundle entry into a JSONObject via wrap so that the "parameter"
                // entry can be read as a string. For example, a parameter of
                // {"AppID":"a1","PlacementID":"p1"} gives APP_ID "a1" and PUB_ID "p1".
                for (String key : serverParameter.keySet()) {
                    jsonObject.put(key, JSONObject.wrap(serverParameter.get(key)));
                }

                String s = jsonObject.getString("parameter");
                JSONObject jsonObjects = new JSONObject(s);

                FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardAdmobCustomAdapter Pangle load() adUnitId :" + s);
                APP_ID = jsonObjects.getString("AppID");
                PUB_ID = jsonObjects.getString("PlacementID");
                FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardAdmobCustomAdapter Pangle server response APP_ID : " + APP_ID + " / PUB_ID : " + PUB_ID);
            } catch (Exception e) {
                // A missing key or malformed JSON ends up here; the ids keep their previous
                // values, so an empty APP_ID is caught by the check below.
                FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardAdmobCustomAdapter Pangle adUnitId parsing error : " + e.getMessage());
                e.printStackTrace();
            }
        }


        // TextUtils.isEmpty treats both null and "" as empty, so either case fails the load with
        // code 1.
        if (TextUtils.isEmpty(APP_ID)) {
            mediationAdLoadCallback.onFailure(
                    new AdError(1, "Application Id null", ""));
            return;
        }

        TTAdConfig.Builder configs = new TTAdConfig.Builder()
                .appId(APP_ID)
                .supportMultiProcess(false);
        // Init is asynchronous: the ad request starts only from success(), and fail() forwards the
        // SDK's code and message as the load failure.
        TTAdSdk.init(mContext, configs.build(), new TTAdSdk.InitCallback() {
            @Override
            public void fail(int i, String s) {
                FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardAdmobCustomAdapter Pangle init fail");
                mediationAdLoadCallback.onFailure(new AdError(i, s, ""));
            }

            @Override
            public void success() {
                FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardAdmobCustomAdapter Pangle init success");
                loadPangleAd();

            }
        });
    }
    
    /**
     * The object AdMob receives on load success. showAd requires an Activity context and a loaded
     * ad before playing, and reports each show failure through rewardedAdCallback.
     */
    private MediationRewardedAd mediationRewardedAd = new MediationRewardedAd() {
        @Override
        public void showAd(Context context) {
            FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardAdmobCustomAdapter Pangle showAd()");

            // instanceof is also false for a null context, so null takes this failure path.
            if (!(context instanceof Activity)) {
                rewardedAdCallback.onAdFailedToShow(
                        new AdError(
                                1,
                                "An activity context is required to show Sample rewarded ad.",
                                ""));
                return;
            }

            Activity activity = (Activity) context;
            if (mTTRewardVideoAd == null) {
                rewardedAdCallback.onAdFailedToShow(
                        new AdError(1, "No ads to show.", ""));
                return;
            }

            mTTRewardVideoAd.showRewardVideoAd(activity);
        }
    };
}
