/*
 * Loads a Unity Ads banner into a BaseAdView and initializes the SDK first when needed. If the SDK
 * is not yet initialized, loadAdView starts initialization and returns. The success callback then
 * calls loadAdView again with the stored values, which builds the BannerView for the chosen size
 * and requests an ad. The listener adds the loaded banner to the view and reports success,
 * no-fill, failure or a click back to it. onDestroy releases the banner if one was created.
 */
package com.prilatec.adapter.fc.adview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorCode;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

/**
 * title   : 유니티 배너 광고
 */
public class AdViewUnityAds {
    private BaseAdView mAdView;
    private Activity mActivity;

    //UnityAds
    private String APP_ID = null;
    private String ZONE_ID = null;
    private BannerView UnityAdsView = null;

    private AdEntry adEntry = null;
    private ARPMEntry mLabelInfo = null;

    /**
     * Banners are added to the view only in onBannerLoaded, so a failed load never places a banner
     * from this class.
     */
    private BannerView.IListener unityAdsListener = new BannerView.Listener() {

        @Override
        public void onBannerLoaded(BannerView bannerView) {
            super.onBannerLoaded(bannerView);
            LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "banner AD loaded. getWidth = " + bannerView.getSize());

            mAdView.addView(mAdView.setPlaceCenter(bannerView, adEntry));
            mAdView.setBackgroundColor(Color.TRANSPARENT);
            mAdView.loadSuccess(adEntry);

            //Label
            mAdView.mArpmLabel.labelInBanner(mLabelInfo, mAdView, "2e88609b-d916-11e9-9e1d-02c31b446301");
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
            super.onBannerFailedToLoad(bannerView, errorInfo);
            LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onBannerFailedToLoad : " + errorInfo.errorMessage + errorInfo.errorCode);

            // Only NO_FILL maps to a no-fill report; every other error code is reported as a plain
            // failure.
            if (BannerErrorCode.NO_FILL.equals(errorInfo.errorCode)) {
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

        @Override
        public void onBannerClick(BannerView bannerView) {
            super.onBannerClick(bannerView);
            LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onBannerClicked.");
            mAdView.loadClicked(adEntry);
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerView) {
            super.onBannerLeftApplication(bannerView);
            LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onBannerLeftApplication.");
        }
    };;

    public View loadAdView(BaseAdView mAdView, AdEntry adEntry, ARPMEntry mArpmLabel) {
        try {
            // A null Activity is thrown below and caught, so the same catch reports it as a failed
            // load.
            mActivity = mAdView.getCurrentActivity();
            this.adEntry = adEntry;
            this.mLabelInfo = mArpmLabel;

            ZONE_ID = adEntry.getPubid();
            APP_ID = adEntry.getAdcode();
            this.mAdView = mAdView;


            if (mActivity == null) {
                throw new Exception("UnityAds SDK requires an Activity context to load");
            }

            LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "mActivity == null : " + (mActivity == null));
            LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "UnityAds.isInitialized() : " + UnityAds.isInitialized());

            if (!UnityAds.isInitialized()) {
                // Initialization gets the application context, while the BannerView below is built
                // with the Activity itself.
                UnityAds.initialize(mActivity.getApplicationContext(), APP_ID, new IUnityAdsInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        FCLog.write("2e88609b-d916-11e9-9e1d-02c31b446301", "onInitializationComplete");
                        // Re-entering loadAdView with the stored fields now passes the
                        // initialization check and goes on to create the banner.
                        loadAdView(AdViewUnityAds.this.mAdView, AdViewUnityAds.this.adEntry, mLabelInfo);
                    }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
                        FCLog.write("2e88609b-d916-11e9-9e1d-02c31b446301", "onInitializationFailed");
                        // A failed initialization ends this request, and no banner is created.
                        AdViewUnityAds.this.mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), AdViewUnityAds.this.adEntry);
                    }
                });
            }

            // The banner loads once the SDK is initialized: the listener above runs this load again, or fails it.
            if (!UnityAds.isInitialized()) {
                return this.mAdView;
            }


            // The default size is 320x50; it becomes 300x250 only when the entry's size string is
            // exactly "300x250".
            UnityBannerSize size = new UnityBannerSize(320, 50);
            if (adEntry.getbSize().equals("300x250")) {
                LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "UnityAds 300x250");
                size = new UnityBannerSize(300, 250);
            } else {
                LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "UnityAds 320x50");
            }


            // ZONE_ID, read from the entry's pubid, is the placement for this banner. APP_ID, from
            // adcode, is used only for initialization.
            UnityAdsView = new BannerView(mActivity, ZONE_ID, size);
            UnityAdsView.setListener(unityAdsListener);

            // The result arrives through unityAdsListener, not as a return value.
            UnityAdsView.load();
        } catch (Exception e) {
            LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "Exception loadAdview : " + e.getMessage());
            this.mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), this.adEntry);
        }
        // The BaseAdView is returned on every path. The BannerView is added into it later, in
        // onBannerLoaded.
        return this.mAdView;
    }

    public void onDestroy() {
        LogUtil.write_Log("2e88609b-d916-11e9-9e1d-02c31b446301", "onDestroy");
        // Skipped when no banner was built, such as when initialization has not finished or has
        // failed.
        if (UnityAdsView != null) {
            UnityAdsView.destroy();
        }
    }
}
