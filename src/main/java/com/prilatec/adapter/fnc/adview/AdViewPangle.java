/*
 * Fetches and shows a single Pangle express banner inside a host BaseAdView. loadAdView stores the
 * host, entry and label entry in fields, builds an SDK config from the entry's ad code plus
 * consent settings, and starts asynchronous SDK initialization. The init success callback calls
 * loadPangleAd, which reads those same fields, so loadAdView must run first. Only a successful
 * render attaches the banner and reports loadSuccess, while failures and clicks go to the host
 * through loadFailed and loadClicked.
 */
package com.prilatec.adapter.fnc.adview;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.adapter.fnc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class AdViewPangle  {



    private BaseAdView mAdview;

    private Handler mHandler;

    private TTNativeExpressAd mAdViewPangle;
    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry;

    private String APP_ID = null;
    private String ZONE_ID = null;


    private void loadPangleAd(){

        // Called only from the init success callback, so the ad manager is used after TTAdSdk.init
        // has completed.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mAdview.getContext());
        // Width and height come from the entry as strings; a non-numeric value is reported as a
        // load failure.
        float width;
        float height;
        try {
            width = Float.parseFloat(adEntry.getWidth());
            height = Float.parseFloat(adEntry.getHeight());
        } catch (NumberFormatException e) {
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08","Invalid size : " + e.getMessage());
            // Posting through mHandler, which loadAdView created on its calling thread, delivers
            // loadFailed on that thread rather than on the SDK callback thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }
            });
            return;
        }
        // The slot uses ZONE_ID, the entry's pub id, as its code id; for width "320" and height
        // "50" the accepted express size is 320 by 50.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ZONE_ID)
                .setExpressViewAcceptedSize(width, height)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08","onError : "+ZONE_ID);
                FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08","errorMsg : "+message);

                // Code 20001 is reported as no-fill and any other code as a plain failure, so the
                // host can tell the two apart.
                if(code == 20001){
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                }else {
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }
            }


            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                // A null or empty list is counted as a failure, not as no-fill.
                if(ads == null || ads.size() == 0){
                    FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08","onNativeExpressAdLoad Null or size 0 : "+ZONE_ID);
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),  adEntry);
                    return;
                }

                // Only the first ad is used; keeping it in a field lets onDestroy release it.
                mAdViewPangle = ads.get(0);

                mAdViewPangle.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08","onAdClicked.");
                        mAdview.loadClicked(adEntry);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08","onAdShow.");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08","onRenderFail.");
                        mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    }

                    // Success is reported only after rendering; a render failure reports
                    // loadFailed instead.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08","onRenderSuccess.");

                        // The banner is attached only here, centered by the host on a white
                        // background, and addView comes before loadSuccess so the host learns of
                        // success with the view already in place.
                        mAdview.setBackgroundColor(Color.WHITE);
                        mAdview.addView(mAdview.setPlaceCenter(view,adEntry));
                        mAdview.loadSuccess(adEntry);
                        mAdview.mArpmLabel.labelInBanner(mLabelEntry, mAdview, "640ab9f2-d8b8-11eb-8e02-021baddf8c08");
                    }
                });
                // The render result arrives only through the interaction listener set above, so
                // that listener must be in place before render is called.
                mAdViewPangle.render();

            }


        });
    }

    /**
     * Returns the host view at once, before any ad arrives; the banner is added to it later from
     * the render callback. APP_ID comes from the entry's ad code and ZONE_ID from its pub id. Any
     * exception during setup is logged and reported as a failure, and the host is still returned.
     */
    public View loadAdView(BaseAdView adView, final AdEntry adinfo, ARPMEntry adid) {

        try {

            mAdview = adView;
            adEntry = adinfo;
            mLabelEntry = adid;
            APP_ID  = adinfo.getAdcode();
            ZONE_ID = adinfo.getPubid();

            mHandler = new Handler();

            TTAdConfig.Builder configBuilder = new TTAdConfig.Builder()
                    .appId(APP_ID)
                    .supportMultiProcess(false);
            // Consent settings are applied to the builder before build, so they are part of the
            // config handed to init.
            configBuilder = new GDPRSettings(adView.getContext()).setPangleAds(configBuilder);

            TTAdSdk.init(adView.getContext(), configBuilder.build(), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08","init Success : ");

                    loadPangleAd();
                }

                @Override
                public void fail(int code, String msg) {
                    FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08","init Fail : ["+code+"]["+msg+"]");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adinfo);
                        }
                    });
                }
            });

        } catch (Exception e) {
            FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08","Exception loadAdview : " + e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adinfo);

        }

        return mAdview;
    }


    /**
     * Does nothing when no ad has been loaded yet.
     */
    public void onDestroy()
    {
        if(mAdViewPangle != null) mAdViewPangle.destroy();
    }


}
