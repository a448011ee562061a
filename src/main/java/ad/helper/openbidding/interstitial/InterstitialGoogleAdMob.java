/*
 * Loads and shows a Google Mobile Ads interstitial on behalf of a BaseInterstitial and reports
 * each outcome back to it. loadInterstitial stores the caller, entry and option, sets up the SDK
 * and request configuration, and starts an asynchronous load. The load callback either keeps the
 * ad or reports a failure kind. Show later presents the kept ad, and the full-screen callback
 * attached at load time clears the reference once the ad is shown and reports the close. Show does
 * nothing until a load has succeeded, and does nothing again once that ad has been shown.
 */
package ad.helper.openbidding.interstitial;

import ad.helper.openbidding.OBHLog;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Arrays;
import java.util.List;

public class InterstitialGoogleAdMob {

    /**
     * Holds the loaded ad between a successful load and its display; it is null before loading,
     * after a failed load and once the ad has been shown.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd GoogleInterstitial = null;

    private AdEntry adEntry = null;

    private AdOption adOpt = null;

    /**
     * The caller passed to loadInterstitial; it receives the load, show and close reports, so it
     * has to be set before any callback fires.
     */
    private BaseInterstitial mInterstitial;

    public InterstitialGoogleAdMob() {

    }

    public void Show() {
        if (GoogleInterstitial != null) {

            // The ad is shown in the caller's current activity, and showAd is reported right after
            // the show call without waiting for the display callback.
            GoogleInterstitial.show(mInterstitial.getCurrentActivity());
            mInterstitial.showAd();

        }
    }

    /**
     * Hands a close back to BaseInterstitial through loadClose, also when the ad fails to show.
     */
    private FullScreenContentCallback interstitialListener = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {

            OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdClosed");

            mInterstitial.loadClose();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "The ad failed to show");
            mInterstitial.loadClose();
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdImpression");
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when ad is shown.
            // Don't forget to set the ad reference to null so you
            // don't show the ad a second time.
            GoogleInterstitial = null;
            OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdShowedFullScreenContent");

        }


    };

    /**
     * Returns the same fixed identifier whatever happens, so the return value does not say whether
     * loading worked; the outcome arrives later through show, loadAd or loadFailed on Inter.
     */
    public String loadInterstitial(BaseInterstitial Inter, AdEntry entry, AdOption opt) {
        try {
            // Fields are stored first because the load callbacks read mInterstitial and adOpt
            // after this method has returned.
            mInterstitial = Inter;
            adOpt = opt;
            adEntry = entry;

            MobileAds.initialize(Inter.getContext());

            //mute 설정
            if (adOpt.isMute()) {
                MobileAds.setAppMuted(true);
            }

            // Starts from an empty configuration; each toBuilder step below copies the current
            // settings and adds one more, so the test device and child-directed settings can both
            // apply.
            RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
            RequestConfiguration conf = builder.build();

            //구글 테스트 단말 기기 셋팅
            String ggTestDevice = Common.getGgTestDeviceid();

            if (!ggTestDevice.isEmpty()) {
                // The list holds only the one configured id.
                List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
                conf = conf.toBuilder().setTestDeviceIds(testDeviceIds).build();
            }

            if (opt.isChildDirected()) {
                conf = conf.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
            }

            MobileAds.setRequestConfiguration(conf);
            AdRequest adRequest;
            adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(
                    Inter.getContext(),
                    entry.getAdcode(),
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "interstitial AD loaded.");
                            GoogleInterstitial = interstitialAd;
                            GoogleInterstitial.setFullScreenContentCallback(interstitialListener);
                            // Records this class's identifier string in the caller's nSuccesCode.
                            mInterstitial.nSuccesCode = "ce56da00-1a18-11e9-9ed2-02c31b446301";

                            // With the direct option the ad is shown straight after loading;
                            // otherwise the caller is only told that an ad is ready.
                            if (adOpt.isDirect()) {
                                mInterstitial.show();
                            } else {
                                mInterstitial.loadAd();
                            }

                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Handle the error.
                            OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdFailedToLoad : "+ loadAdError.getCode());
                            GoogleInterstitial = null;

                            // No fill is counted apart; every other code is counted as a plain
                            // failure.
                            if (AdRequest.ERROR_CODE_NO_FILL == loadAdError.getCode()) {
                                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                            } else {
                                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                            }
                        }
                    });

        } catch (Exception ex) {
            // Any exception during setup, for example a null option reaching adOpt.isMute(), ends
            // in a plain TYPE_FAIL report instead of propagating to the caller.
            OBHLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "Exception loadInterstitial : " + ex.getMessage());
            Inter.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

        return "ce56da00-1a18-11e9-9ed2-02c31b446301";
    }
}
