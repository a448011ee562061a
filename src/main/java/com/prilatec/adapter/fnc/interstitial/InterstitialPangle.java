/*
 * Loads and shows one full-screen video interstitial through the Pangle SDK on behalf of a
 * BaseInterstitial host. loadInterstitial saves the host, options and entry and reads the app id
 * and slot id from the entry. It then initialises TTAdSdk with GDPR settings applied, and
 * loadPangleAd runs only after that init succeeds. The loaded ad is kept in mTTFullScreenVideoAd
 * for Show to display later, and Show does nothing until a load has happened. Load results and
 * close events go back to the host, and NETWORK_ID serves as the log tag, the success code and the
 * return value.
 */
package com.prilatec.adapter.fnc.interstitial;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.adapter.fnc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class InterstitialPangle {

    /**
     * Constant identifier that loadInterstitial returns, that is written into the host's success
     * code, and that tags every log line and the ARPM label.
     */
    private static final String NETWORK_ID = "640ab9f2-d8b8-11eb-8e02-021baddf8c08";

    private BaseInterstitial mInterstitial;
    /**
     * Null until onFullScreenVideoAdLoad stores the loaded ad; Show checks this to decide whether
     * there is anything to display.
     */
    private TTFullScreenVideoAd mTTFullScreenVideoAd = null;
    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private ARPMEntry mLabelEntry;

    private String APP_ID = null;
    private String ZONE_ID = null;

    /**
     * Needs mInterstitial and ZONE_ID already set by loadInterstitial, and is called only from the
     * init success callback.
     */
    private void loadPangleAd() {

        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(mInterstitial.getContext());

        // The slot is keyed only by ZONE_ID, which comes from the entry's pubid.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ZONE_ID)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                FNCLog.write(NETWORK_ID, "onError : " + ZONE_ID);
                FNCLog.write(NETWORK_ID, "errorMsg : " + message);
                // Error code 20001 is reported to the host as a no-fill and any other code as a
                // generic failure, so the two cases are logged apart.
                if (code == 20001) {
                    mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                } else {
                    mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

                FNCLog.write(NETWORK_ID, "onFullScreenVideoAdLoad.");

                // Kept so that Show can later call showFullScreenVideoAd on this instance.
                mTTFullScreenVideoAd = ttFullScreenVideoAd;

                mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        FNCLog.write(NETWORK_ID, "onAdShow.");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        FNCLog.write(NETWORK_ID, "onAdVideoBarClick.");
                    }

                    @Override
                    public void onAdClose() {
                        FNCLog.write(NETWORK_ID, "onAdClose.");
                        // Closing is the only interaction event passed on to the host; the other
                        // callbacks here only log.
                        mInterstitial.loadClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        FNCLog.write(NETWORK_ID, "onVideoComplete.");
                    }

                    @Override
                    public void onSkippedVideo() {
                        FNCLog.write(NETWORK_ID, "onSkippedVideo.");
                    }
                });

                // mediation 태그 수신여부 확인 (성공 로깅 전송)
                mInterstitial.nSuccesCode = NETWORK_ID;
                // With a direct option the host is asked to show at once; otherwise the host is
                // only told the ad is ready and chooses when to show.
                if (adOpt.isDirect()) mInterstitial.show();
                else mInterstitial.loadAd();
            }

            @Override
            public void onFullScreenVideoCached() {
                FNCLog.write(NETWORK_ID, "onFullScreenVideoCached.");
            }
        });
    }

    /**
     * Starts the asynchronous load and returns NETWORK_ID before any result; the outcome arrives
     * later through loadFailed, loadAd or show on the host.
     */
    public String loadInterstitial(BaseInterstitial base, AdEntry entry, AdOption opt, ARPMEntry mEntry) {

        try {

            mInterstitial = base;
            adOpt = opt;
            adEntry = entry;
            mLabelEntry = mEntry;

            // The entry's adcode is used as the Pangle app id and its pubid as the slot id.
            APP_ID = entry.getAdcode();
            ZONE_ID = entry.getPubid();

            TTAdConfig.Builder builder = new TTAdConfig.Builder()
                    .appId(APP_ID)
                    .supportMultiProcess(false);

            GDPRSettings gdpr = new GDPRSettings(mInterstitial.getContext());
            // The GDPR helper takes the builder and returns the one that gets built, so its
            // settings must be applied before build is called.
            builder = gdpr.setPangleAds(builder);

            TTAdSdk.init(mInterstitial.getContext(), builder.build(), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    FNCLog.write(NETWORK_ID, "init Success : ");
                    loadPangleAd();
                }

                @Override
                public void fail(int code, String msg) {
                    FNCLog.write(NETWORK_ID, "init Fail : [" + code + "][" + msg + "]");
                    // An init failure is posted to the current activity's UI thread before the
                    // host is told.
                    mInterstitial.getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                        }
                    });
                }
            });
            
        } catch (Exception e) {
            // Any exception thrown while setting up or starting init is logged and reported as a
            // failed load, and NETWORK_ID is still returned.
            FNCLog.write(NETWORK_ID, "Exception loadAdview : " + e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

        return NETWORK_ID;
    }

    public void Show() {
        // Without a loaded ad this does nothing, and the host gets no showAd call.
        if (mTTFullScreenVideoAd != null) {
            mTTFullScreenVideoAd.showFullScreenVideoAd(mInterstitial.getCurrentActivity());
            // After playback starts, the host is marked as shown and the ARPM label is attached
            // for this network using the saved entry.
            mInterstitial.showAd();

            // ARPM
            mInterstitial.mArpmLabel.labelInInterstitial(mLabelEntry, mInterstitial, NETWORK_ID);
        }
    }
}
