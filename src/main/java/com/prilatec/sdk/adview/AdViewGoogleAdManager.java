/*
 * Shows a Google Ad Manager banner inside a BaseAdView. loadAdview stores the host view and
 * entries, picks a fixed size from the entry, sets process-wide request settings and starts the
 * request, returning the ad view before any result arrives. The listener then forwards each
 * outcome to the host: a successful load adds the centered ad into the host and places the label,
 * while clicks, closes and failures are reported through the host's own methods. Pause, resume and
 * destroy are passed on to the ad view once it exists.
 */
package com.prilatec.sdk.adview;

import android.graphics.Color;
import android.view.View;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.Arrays;

public class AdViewGoogleAdManager {
    private AdManagerAdView GoogleAdView = null;
    private BaseAdView mAdview;
    private ARPMEntry mLabelEntry;
    private AdEntry adEntry;


    /**
     * One listener serves every load of this object and reads mAdview, adEntry and mLabelEntry
     * when a callback fires, so a later loadAdview call redirects the results of an earlier
     * request to the newer entries.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            // Code to be executed when the user clicks on an ad.
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e","onAdClicked");
            if( mAdview != null)
            {
                mAdview.loadClicked(adEntry);
            }
        }


        @Override
        public void onAdClosed() {
            // Code to be executed when the user is about to return
            // to the app after tapping on an ad.
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e","onAdClosed");
            if( mAdview != null)
            {
                mAdview.loadClose();
            }
        }


        @Override
        public void onAdFailedToLoad(LoadAdError errorCode) {
            // Code to be executed when an ad request fails.
            String error = "";
            // The text only labels the log, and codes not listed leave it empty; below, only
            // NO_FILL is reported as no-fill and every other code as a plain failure.
            switch (errorCode.getCode()) {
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
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e","onAdFailedToLoad : " + error + errorCode.getCode());
            if( mAdview != null)
            {
                if (AdRequest.ERROR_CODE_NO_FILL==errorCode.getCode()){
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(),adEntry);
                }else {
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),adEntry);
                }
            }
        }


        @Override
        public void onAdLoaded() {
            // Code to be executed when an ad finishes loading.
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e","banner AD loaded.");
            // The ad view joins the host only once it has loaded, wrapped by setPlaceCenter; after
            // that, success is reported and the label is drawn over the banner.
            mAdview.addView(mAdview.setPlaceCenter(GoogleAdView,adEntry));
            mAdview.setBackgroundColor(Color.TRANSPARENT);
            mAdview.loadSuccess(adEntry);
            mAdview.mArpmLabel.labelInBanner(mLabelEntry, mAdview, "41350b05-4415-44b2-8e17-b5fe52d1bd6e");
        }


        @Override
        public void onAdOpened() {
            // Code to be executed when the user opens an ad that has purchased an overlay.
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e","onAdOpened");

        }

    };


    public View loadAdview(BaseAdView baseAdview, final AdEntry mAdEntry, final ARPMEntry labelEntry){
        mAdview = baseAdview;
        mLabelEntry = labelEntry;
        adEntry = mAdEntry;
        try{
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e","Adcode : " + adEntry.getAdcode());

            MobileAds.initialize(mAdview.getContext());

            GoogleAdView = new AdManagerAdView(mAdview.getContext());
            GoogleAdView.setAdUnitId(adEntry.getAdcode()); //id 입력(취득)
            // Only the exact strings 320x100 and 300x250 pick larger fixed sizes; any other value,
            // such as 728x90, falls back to the standard banner.
            if (adEntry.getbSize().equals("320x100")) {
                GoogleAdView.setAdSizes(AdSize.LARGE_BANNER);
            } else if (adEntry.getbSize().equals("300x250")) {
                GoogleAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            }else {
                GoogleAdView.setAdSizes(AdSize.BANNER);
            }
            GoogleAdView.setAdListener(adListener);

            RequestConfiguration.Builder builder = new RequestConfiguration.Builder();

            // Test device ids are set only when the configured value is non-empty.
            if(!Common.getGgTestDeviceid().isEmpty()) {
                String[] testDeviceIds = Arrays.asList(Common.getGgTestDeviceid()).toArray(new String[0]);
                builder.setTestDeviceIds(Arrays.asList(testDeviceIds));
            }

            // MobileAds.setRequestConfiguration is global to the process, so the child-directed
            // tag chosen here also applies to ad requests the app makes afterward.
            RequestConfiguration requestConfiguration;
                    if(baseAdview.adOpt.isChildDirected()) {
                        requestConfiguration = builder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
                    } else {
                        requestConfiguration = builder.build();
                    }
                    MobileAds.setRequestConfiguration(requestConfiguration);
            AdManagerAdRequest.Builder req_builder = new AdManagerAdRequest.Builder();
            AdManagerAdRequest mRequest = req_builder.build();
            GoogleAdView.loadAd(mRequest);

        }catch (Exception e){
            // Any exception while building or starting the request is reported as a plain failure,
            // and the method still returns GoogleAdView, which is null if construction never
            // finished.
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e","Exception loadAdview : " + e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),adEntry);
        }


        return GoogleAdView;
    }

    /**
     * Each lifecycle call is skipped when no ad view has been built yet.
     */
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
