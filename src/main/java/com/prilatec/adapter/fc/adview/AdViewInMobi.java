/*
 * Shows an InMobi banner inside a BaseAdView and reports the outcome back to that view. loadAdView
 * stores the view, the entry and the label entry, builds a consent JSON object and starts
 * InMobiSdk.init. Only a successful init callback calls inmobiLoadAd, which creates the banner,
 * sizes it, adds it to the view and requests an ad. The shared listener then turns InMobi events
 * into loadSuccess, loadFailed or loadClicked calls on the stored view, so loadAdView must set
 * those fields before any event arrives.
 */
package com.prilatec.adapter.fc.adview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.adview.BaseAdView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import java.util.Map;

import org.json.JSONObject;

public class AdViewInMobi {
    private BaseAdView mAdView;
    private InMobiBanner inmobiAdView;
    private Context mContext;
    private AdEntry adEntry = null;

    private String APP_ID = null;
    private String ZONE_ID = null;

    private boolean isInitialized = false;
    private ARPMEntry mLabelEntry;

    /**
     * Every callback logs its event, but only click, load failure and load success are forwarded
     * to the BaseAdView. Each of those uses the adEntry that loadAdView captured.
     */
    private BannerAdEventListener bannerAdEventListener = new BannerAdEventListener() {
        @Override
        public void onAdDismissed(InMobiBanner inMobiBanner) {
            super.onAdDismissed(inMobiBanner);
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111", "onAdDismissed");
        }

        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {
            super.onAdDisplayed(inMobiBanner);
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111", "onAdDisplayed");
        }

        @Override
        public void onRewardsUnlocked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            super.onRewardsUnlocked(inMobiBanner, map);
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111", "onRewardsUnlocked");
        }

        @Override
        public void onUserLeftApplication(InMobiBanner inMobiBanner) {
            super.onUserLeftApplication(inMobiBanner);
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111", "onUserLeftApplication");
        }

        @Override
        public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            super.onAdClicked(inMobiBanner, map);
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111", "onAdClicked");
            mAdView.loadClicked(adEntry);
        }

        @Override
        public void onAdFetchSuccessful(InMobiBanner inMobiBanner, AdMetaInfo metaInfo) {
            super.onAdFetchSuccessful(inMobiBanner, metaInfo);
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111", "onAdFetchSuccessful");
        }

        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
            super.onAdLoadFailed(inMobiBanner, inMobiAdRequestStatus);
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111", "onAdLoadFailed");
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo metaInfo) {
            super.onAdLoadSucceeded(inMobiBanner, metaInfo);
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111", "onAdLoadSucceeded");
            mAdView.loadSuccess(adEntry);
            // The label is placed after loadSuccess, in the same view that already holds the
            // banner.
            mAdView.mArpmLabel.labelInBanner(mLabelEntry, mAdView, "b45c4d16-fa13-11e9-9e1d-02c31b446301");
        }
    };

    private void inmobiLoadAd() {
        try {
            // The zone id must be a decimal number. A non-numeric or null value makes parseLong
            // throw, and the catch below turns that into a failed load.
            inmobiAdView = new InMobiBanner(mContext, Long.parseLong(ZONE_ID));
            inmobiAdView.setListener(bannerAdEventListener);

            RelativeLayout.LayoutParams Params = null;
            // Sizes are given in dp and converted to pixels with the screen density. At density
            // 2.0, 300x250 becomes 600x500 pixels and the default 320x50 becomes 640x100.
            float density = mContext.getResources().getDisplayMetrics().density;

            // Only the exact string "300x250" selects the rectangle; any other size string falls
            // back to the 320x50 banner.
            if (adEntry.getbSize().equals("300x250")) {
                Params = new RelativeLayout.LayoutParams(Math.round(300 * density), Math.round(250 * density));
            } else {
                Params = new RelativeLayout.LayoutParams(Math.round(320 * density), Math.round(50 * density));
            }

            inmobiAdView.setLayoutParams(Params);

            // The banner is added to the view before load is called, so it is already placed when
            // onAdLoadSucceeded fires.
            mAdView.addView(mAdView.setPlaceCenter(inmobiAdView, adEntry));

            inmobiAdView.load();
        } catch (Exception e) {
            FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111", "Exception error : " + e.getMessage());
            mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }
    private JSONObject consentObject;
    public View loadAdView(BaseAdView mAdView, AdEntry adEntry, ARPMEntry mArpmLabel) {
        this.mAdView = mAdView;
        this.mLabelEntry = mArpmLabel;
        this.adEntry = adEntry;
        mContext = mAdView.getCurrentContext();

        // The entry's adcode serves as the account id for init, and its pubid as the placement id
        // that inmobiLoadAd parses.
        APP_ID = adEntry.getAdcode();
        ZONE_ID = adEntry.getPubid();

        consentObject = new JSONObject();
        try {
            // Provide correct consent value to sdk which is obtained by User
            new GDPRSettings(mContext).setInMobi(consentObject);
        }catch (Exception e)
        {
            // A consent failure is only printed, so init still runs with whatever the object holds
            // at that point.
            e.printStackTrace();
        }
        // Init completes through this callback, so the banner is created only after init reports
        // no error. An error skips the banner and reports a plain failure to the view.
        InMobiSdk.init(mContext, APP_ID, consentObject, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                if (null != error) {
                    FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111", error.getMessage());
                    AdViewInMobi.this.mAdView.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), AdViewInMobi.this.adEntry);
                } else {
                    FCLog.write("f32a2be4-476b-4ddb-85dc-27e98e81e111", "InMobi Init Successful");
                    inmobiLoadAd();
                }
            }
        });

        return inmobiAdView;
    }

    /**
     * Does nothing when no banner has been created, for instance after an init failure.
     */
    public void onDestroy() {
        if(inmobiAdView != null) inmobiAdView.destroy();
    }
}
