/*
 * Loads a Google Mobile Ads banner into a BaseAdView and reports the outcome back to it.
 * loadAdview stores the target view and entry, initializes the ads SDK, picks a size from the
 * entry's size string, applies test device and child-directed settings, and starts the request.
 * The shared listener then adds the banner to the target on success and calls the view's success,
 * failure, close or click callbacks with the stored entry. onDestroy, onResume and onPause forward
 * lifecycle events to the banner once it exists.
 */
package ad.helper.openbidding.adview;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;

public class AdViewGoogleAdMob {
    /**
     * Used as the log tag for every message this class writes.
     */
    private static final String NETWORK_ID = "ce56da00-1a18-11e9-9ed2-02c31b446301";
    private BaseAdView mAdview;
    private AdView GoogleAdView =null;
    private AdEntry adEntry = null;
    /**
     * Returns the standard banner unless an Activity is present and the view asks for a full
     * banner; otherwise it builds an inline adaptive size from a width in dp with a height capped
     * at 50 dp.
     */
    private AdSize getAdSize() {
        final int DEFAULT_MAX_HEIGHT = 50;
        Activity activity = mAdview.getCurrentActivity();
        int adWidth = 0;
        if (activity == null || ! mAdview.isFullBanner()) {
            return AdSize.BANNER;
        }
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;

        // Prefer the width of the parent view for the ad width.
        View parentViewGroup = (View) mAdview.getParent();
        if (parentViewGroup != null) {
            float adWidthPixels = parentViewGroup.getWidth();
            OBHLog.write(NETWORK_ID, "targetView widthPixels = " + adWidthPixels);
            // Pixels become dp by dividing by density, e.g. a 1080 px parent at density 2.75 gives
            // 392 dp; the int cast truncates any fraction.
            adWidth = (int) (adWidthPixels / density);
        }
        // If the parent hasn't been laid out, default to the full screen width.
        if (adWidth == 0) {
            float widthPixels = outMetrics.widthPixels;
            OBHLog.write(NETWORK_ID, "display widthPixels = " + widthPixels);
            adWidth = (int) (widthPixels / density);
        }
        OBHLog.write(NETWORK_ID, "getAdSize = " + adWidth);
        OBHLog.write(NETWORK_ID, "getAdSize density = " + density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getInlineAdaptiveBannerAdSize(adWidth,DEFAULT_MAX_HEIGHT);
    }


    /**
     * Returns the banner even when the try block fails after creating it; if the exception comes
     * before construction, the result is null on a first call or the banner from an earlier call.
     */
    public View loadAdview(BaseAdView adview , final AdEntry entry) {
        mAdview = adview;
        adEntry = entry;
        try{
            MobileAds.initialize(adview.getContext());

            GoogleAdView = new AdView(adview.getContext());
            GoogleAdView.setAdUnitId(entry.getAdcode());
            // A null size string throws here and is reported as a failure by the catch block;
            // strings other than these two fall through to getAdSize.
            if(entry.getbSize().equals("320x100")){
                GoogleAdView.setAdSize(AdSize.LARGE_BANNER);
            }else if(entry.getbSize().equals("300x250")){
                GoogleAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            }
            else{
                GoogleAdView.setAdSize(getAdSize());
            }
            GoogleAdView.setAdListener(adListener);
            RequestConfiguration.Builder requestConfiguration = new RequestConfiguration.Builder();
            // Only one test device id is supported, read from Common; an empty string leaves the
            // test device list unset.
            if (!Common.getGgTestDeviceid().isEmpty()){
                List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
                requestConfiguration.setTestDeviceIds(testDeviceIds).build();
            }
            if(adview.adOpt.isChildDirected()){
                requestConfiguration.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
            }
            // The configuration is process-wide in the ads SDK, not tied to this banner, and is
            // set before the request so it applies to it.
            MobileAds.setRequestConfiguration(requestConfiguration.build());
            AdRequest adRequest = new AdRequest.Builder().build();
            GoogleAdView.loadAd(adRequest);

        } catch(Exception e)
        {
            OBHLog.write(NETWORK_ID,"Exception loadAdview : "+e.getMessage());
            // Any exception during setup is reported as a plain failure with the entry passed in,
            // not the no-fill type.
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), entry);
        }
        return GoogleAdView;
    }
    /**
     * Created with the object, so its callbacks read mAdview and adEntry at call time and see the
     * values from the latest loadAdview.
     */
    private AdListener adListener = new AdListener() {

        @Override
        public void onAdClosed() {
            OBHLog.write(NETWORK_ID,"onAdClosed");

            if(mAdview !=null){
                mAdview.loadClose();
            }

        }

        @Override
        public void onAdFailedToLoad(LoadAdError arg0) {

            String errormessage ="";
            // Codes other than the four listed leave the message empty; the numeric code is still
            // appended to the log line.
            switch (arg0.getCode()){
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    errormessage ="Internal error ";
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    errormessage = "Invalid request ";
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    errormessage = "Network Error ";
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    errormessage = "No fill ";
                    break;
            }
            OBHLog.write(NETWORK_ID,"onAdFailedToLoad : " + errormessage + arg0.getCode());
            if (mAdview != null) {
                // No fill is reported apart from other failures.
                if(AdRequest.ERROR_CODE_NO_FILL == arg0.getCode()) {
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                }else{
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }
            }
        }

        @Override
        public void onAdLoaded() {
            OBHLog.write(NETWORK_ID,"banner AD loaded.");

            // The view returned by setPlaceCenter, not the raw banner, is what gets added to the
            // target view.
            View loadedView = mAdview.setPlaceCenter(GoogleAdView, adEntry);

            mAdview.addView(loadedView);
            mAdview.setBackgroundColor(Color.TRANSPARENT);
            // Success is reported only after the banner has been added and the background made
            // transparent.
            if (mAdview != null) { mAdview.loadSuccess(adEntry); }
        }

        @Override
        public void onAdOpened() {

            OBHLog.write(NETWORK_ID,"onAdOpened");

        }

        @Override
        public void onAdClicked() {

            OBHLog.write(NETWORK_ID,"onAdClicked");

            if (mAdview != null) { mAdview.loadClicked(adEntry); }
        }
    };

    /**
     * These lifecycle methods do nothing until loadAdview has created a banner.
     */
    public void onDestroy() {
        if (GoogleAdView!=null)
        {
            GoogleAdView.destroy();
        }
    }
    public void onResume() {
        if (GoogleAdView!=null)
        {
            GoogleAdView.resume();
        }
    }
    public void onPause() {
        if (GoogleAdView!=null)
        {
            GoogleAdView.pause();
        }
    }

}
