/*
 * Loads and shows an app open ad from Google Mobile Ads for a BaseAppOpen owner and reports each
 * outcome back to it. loadAppOpen must run first: it stores the owner, entry and options,
 * initializes the SDK, applies test-device and child-directed settings, and requests an ad whose
 * load callback keeps the AppOpenAd and calls the owner's loadAd. Show then attaches a full-screen
 * callback and displays that stored ad, with the owner's isShowingAd flag tracking whether it is
 * on screen. Load errors and setup exceptions go to the owner's loadFailed with a no-fill or fail
 * log type.
 */
package ad.helper.openbidding.appopen;

import ad.helper.openbidding.OBHLog;

import android.content.res.Configuration;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Arrays;
import java.util.List;

public class AppOpenGoogleAdMob {

    private BaseAppOpen mAppOpen;
    private AppOpenAd appOpenAd = null;

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    private AdEntry adEntry = null;
    private AdOption adOpt = null;

    private ARPMEntry mLabelEntry;

    /**
     * Needs an ad stored by onAdLoaded; with appOpenAd still null, setFullScreenContentCallback
     * throws NullPointerException.
     */
    public void Show(){
        OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301" , "AppOpen Show");

          FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301" , "AppOpen onAdDismissedFullScreenContent");
                // Dismissal and show failure both clear the stored ad, so each loaded ad is shown
                // at most once and a new load is needed before the next Show.
                appOpenAd = null;
                mAppOpen.isShowingAd = false;
                mAppOpen.loadClose();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301" , "AppOpen onAdFailedToShowFullScreenContent");
                appOpenAd = null;
                mAppOpen.isShowingAd = false;
                mAppOpen.loadClose();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301" , "AppOpen onAdShowedFullScreenContent");
                mAppOpen.isShowingAd = true;
            }
        };

        // The callback is attached before show so the show and dismiss events reach it. The
        // owner's showAd is called right after show is requested, before
        // onAdShowedFullScreenContent confirms it.
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(mAppOpen.getCurrentActivity());
        mAppOpen.showAd();
    }

    /**
     * The parameter named mActivity is the BaseAppOpen owner; its current activity is used both to
     * initialize the SDK and to load the ad.
     */
    public void loadAppOpen(BaseAppOpen mActivity , AdEntry adEntry , AdOption adOpt) {

        try {
            mAppOpen = mActivity;
            this.adEntry = adEntry;
            this.adOpt = adOpt;
            MobileAds.initialize(mActivity.getCurrentActivity());

            loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error.
                    OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301" , "AppOpen onAppOpenAdFailedToLoad");
                    // No-fill is reported apart from every other load error, so the owner receives
                    // TYPE_NOFILL for an empty fill and TYPE_FAIL otherwise.
                    if(AdRequest.ERROR_CODE_NO_FILL == loadAdError.getCode()) {
                        mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                    }else {
                        mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }
                }

                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    appOpenAd = ad;

                    OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301" , "AppOpen onAppOpenAdLoaded");
                    // Records the success code on the owner before notifying it through loadAd.
                    mAppOpen.nSuccesCode = "ce56da00-1a18-11e9-9ed2-02c31b446301";
                    mAppOpen.loadAd();
                }

            };

            // Starts from an empty configuration; each toBuilder step keeps what was set before,
            // so test-device ids and the child-directed tag can both apply.
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

            // TestAd
            if (!Common.getGgTestDeviceid().isEmpty()) {
                // The test device id is a single string, so asList wraps it in a one-element list.
                List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
                requestConfiguration = requestConfiguration.toBuilder().setTestDeviceIds(testDeviceIds).build();
            }

            // 소아용 AD
            if (this.adOpt.isChildDirected())
                requestConfiguration = requestConfiguration.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
            // Set globally before the request is built so it applies to this load.
            MobileAds.setRequestConfiguration(requestConfiguration);

            AdRequest request = new AdRequest.Builder().build();
            int orientation;
            // Landscape selects a landscape ad; every other value falls back to portrait.
            if (this.adOpt.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                orientation = AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE;
            } else {
                orientation = AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT;
            }
            // The load is asynchronous; its result arrives later through loadCallback, not as a
            // return value.
            AppOpenAd.load(
                    mActivity.getCurrentActivity(), adEntry.getAdcode(), request,
                    orientation, loadCallback);
        }catch (Exception e){
            // Any exception during setup or the load request is logged and reported to the owner
            // as a plain failure.
            OBHLog.write("41350b05-4415-44b2-8e17-b5fe52d1bd6e" , "Exception loadAppOpen : " + e.getMessage());
            mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }
}
