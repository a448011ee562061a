/*
 * Shows an AdMob banner inside a BaseAdView along the same path as the Ad Manager variant.
 * loadAdview stores the host and entries, sizes the view, sets global request settings and starts
 * the load, while the listener reports each outcome back to the host. Unlike that variant, a size
 * not named in the entry is computed by getAdSize as an inline adaptive banner matching the
 * available width. The loaded callback logs the size the ad actually received, and lifecycle calls
 * are forwarded to the ad view once it exists.
 */
package com.prilatec.sdk.adview;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;

public class AdViewGoogleAdMob {
    private AdView GoogleAdView = null;
    private BaseAdView mAdview;
    private ARPMEntry mLabelEntry;
    private AdEntry adEntry = null;

    /**
     * Returns the plain banner unless there is a current activity and the host is a full banner;
     * otherwise it converts a pixel width to dp. The parent's width is tried first, then the
     * display width when the parent is missing or not yet laid out and so reports zero.
     */
    private AdSize getAdSize() {
        Activity activity = mAdview.getCurrentActivity();

        if(activity == null){
            return AdSize.BANNER;
        }

        if(!mAdview.isFullBanner()){
            return AdSize.BANNER;
        }

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // density is pixels per dp, so dividing a pixel width by it gives the dp width the ad size
        // expects.
        float density  = outMetrics.density;

        int adWidth = 0;
        View targetView = (View) mAdview.getParent();
        if( targetView != null)
        {
            float widthPixels = targetView.getWidth();
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","targetView widthPixels = " + widthPixels );
            // Example: a parent 1080 px wide at density 2.75 gives 392.7, truncated by the cast to
            // 392 dp.
            adWidth = (int) ( widthPixels / density );
        }

        // Zero means no usable parent width; a 720 px display at density 2.0 then gives 360 dp.
        if( adWidth == 0 )
        {
            float widthPixels = outMetrics.widthPixels;
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","display widthPixels = " + widthPixels );
            adWidth = (int) ( widthPixels / density );
        }


        LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","getAdSize = " + adWidth );
        LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","getAdSize density = " + density );

        // The second argument caps the adaptive banner's height at 50 dp, so the SDK picks a
        // height for this width no taller than that.
        return AdSize.getInlineAdaptiveBannerAdSize(adWidth, 50);
    }


    /**
     * One listener serves all loads of this object, and its callbacks read the current mAdview,
     * adEntry and mLabelEntry, so results go to whatever the latest loadAdview stored.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            // Code to be executed when the user clicks on an ad.
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","onAdClicked");
            if( mAdview != null)
            {
                mAdview.loadClicked(adEntry);
            }
        }


        @Override
        public void onAdClosed() {
            // Code to be executed when the user is about to return
            // to the app after tapping on an ad.
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","onAdClosed");
            if( mAdview != null)
            {
                mAdview.loadClose();
            }
        }


        @Override
        public void onAdFailedToLoad(LoadAdError loaderrorCode) {
            // Code to be executed when an ad request fails.
            int errorCode = loaderrorCode.getCode();
            String error = "";
            // The text labels the log only, and an unlisted code leaves it empty; apart from
            // NO_FILL, every code is reported as a plain failure.
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR :
                    error = "Internal error ";
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST :
                    error = "Invalid request ";
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR :
                    error = "Network Error ";
                    break;
                case AdRequest.ERROR_CODE_NO_FILL :
                    error = "No fill ";
                    break;
            }
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","onAdFailedToLoad : " + error + errorCode);
            if( mAdview != null)
            {
                if (AdRequest.ERROR_CODE_NO_FILL==errorCode){
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(),adEntry);
                }else {
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),adEntry);
                }
            }

        }


        @Override
        public void onAdLoaded() {
            // Code to be executed when an ad finishes loading.
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","banner AD loaded. getWidth = " + GoogleAdView.getAdSize().getWidth());
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","banner AD loaded. getHeight = " + GoogleAdView.getAdSize().getHeight());
            // Adds the centered ad to the host only after it has loaded, then reports success and
            // draws the label on the banner.
            mAdview.addView(mAdview.setPlaceCenter(GoogleAdView,adEntry));
            mAdview.setBackgroundColor(Color.TRANSPARENT);
            mAdview.loadSuccess(adEntry);
            mAdview.mArpmLabel.labelInBanner(mLabelEntry, mAdview, "ce56da00-1a18-11e9-9ed2-02c31b446301");
        }


        @Override
        public void onAdOpened() {
            // Code to be executed when the user opens an ad that has purchased an overlay.
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","onAdOpened");

        }

    };


    public View loadAdview(BaseAdView baseAdview, AdEntry mAdEntry, ARPMEntry labelEntry){
        mAdview = baseAdview;
        adEntry = mAdEntry;
        mLabelEntry = labelEntry;
        try{
            MobileAds.initialize(mAdview.getContext());

            GoogleAdView = new AdView(mAdview.getContext());
            GoogleAdView.setAdUnitId(adEntry.getAdcode()); //id 입력(취득)

            // The two fixed sizes match only the exact strings 320x100 and 300x250; every other
            // value goes through getAdSize.
            if (adEntry.getbSize().equals("320x100")) {
                GoogleAdView.setAdSize(AdSize.LARGE_BANNER);
            } else if (adEntry.getbSize().equals("300x250")) {
                GoogleAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            }else {
                GoogleAdView.setAdSize(getAdSize());
            }

            GoogleAdView.setAdListener(adListener);

            RequestConfiguration.Builder builder = new RequestConfiguration.Builder();

            if(!Common.getGgTestDeviceid().isEmpty()) {
                String[] testDeviceIds = Arrays.asList(Common.getGgTestDeviceid()).toArray(new String[0]);
                builder.setTestDeviceIds(Arrays.asList(testDeviceIds));
            }

            RequestConfiguration requestConfiguration;
            if(baseAdview.adOpt.isChildDirected()) {
                requestConfiguration = builder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
            } else {
                requestConfiguration = builder.build();
            }
            // The configuration, test device ids and child-directed tag included, is set
            // process-wide before loadAd, so it covers this request and later ones.
            MobileAds.setRequestConfiguration(requestConfiguration);

            AdRequest.Builder req_builder = new AdRequest.Builder();
            AdRequest mRequest = req_builder.build();
            GoogleAdView.loadAd(mRequest);

        }catch (Exception e){
            // Any exception during setup is reported as a plain failure, and GoogleAdView is still
            // returned, null if it was never built.
            LogUtil.write_Log("ce56da00-1a18-11e9-9ed2-02c31b446301","Exception loadAdview : " + e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),adEntry);
        }


        return GoogleAdView;
    }

    public void onDestroy() {
        if( GoogleAdView != null )
        {
            GoogleAdView.destroy();
        }
    }

    public void onPause() {
        if( GoogleAdView != null )
        {
            GoogleAdView.pause();
        }
    }

    public void onResume() {
        if( GoogleAdView != null )
        {
            GoogleAdView.resume();
        }
    }


}
