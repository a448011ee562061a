/*
 * Gives Unreal code one interstitial per id, kept in a static map by getInstance. Each instance
 * wraps the SDK's com.prilatec.sdk.interstitial.BaseInterstitial rather than the BaseInterstitial
 * in this package. Ad events return through four native methods, each given the zone id from
 * setAdInfo and the id from getInstance. setActivity must come before makeInterstitial, which
 * builds the wrapper once, and makeInterstitial must come before setAdInfo, load, show or
 * isLoaded.
 */
package ad.helper.openbidding.interstitial;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;

import com.prilatec.sdk.interstitial.InterstitialListener;

import java.util.HashMap;
import java.util.Map;

public class UnrealInterstitial {

    private static Map<String, UnrealInterstitial> mInstanceMap = new HashMap<>();

    /**
     * Null until setAdInfo runs, so events fired before that pass null as the first native
     * argument.
     */
    private String mZoneId;
    /**
     * The id from getInstance, passed back unchanged with each event so native code can match the
     * event to its caller.
     */
    private String mUnrealId;

    private Activity activity;
    private com.prilatec.sdk.interstitial.BaseInterstitial mInterstitial;

    private static String  LOG_TAG = "UnrealInterstitial";

    public UnrealInterstitial(String interstitialId){
        mUnrealId = interstitialId;
    }

    public static UnrealInterstitial getInstance(String inteId){
        OBHLog.write( LOG_TAG, "UnrealInterstitial getInstance");

        UnrealInterstitial adView = mInstanceMap.get(inteId);

        if (adView == null) {
            adView = new UnrealInterstitial(inteId);

            mInstanceMap.put(inteId, adView);
        }

        return adView;
    }

    private boolean isLoaded() {
        return mInterstitial.isLoaded();
    }

    private void setActivity(Activity _activity) {
        this.activity = _activity;
    }

    private void setAdInfo(String adInfo) {
        mZoneId = adInfo;
        mInterstitial.setAdInfo(adInfo);
    }

    private void setChildDirected(boolean isChildDirected){
        mInterstitial.setChildDirected(isChildDirected);
    }

    private void load() {
        mInterstitial.load();
    }

    private void show() {
        // Showing is posted to the activity's UI thread, so show returns before the ad appears.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitial.show();
            }
        });
    }

    /**
     * These have no Java body; a native library providing them must be loaded before any event
     * fires, or the call throws UnsatisfiedLinkError.
     */
    private native void onShowAdCb(String adinfo, String unrealId);
    private native void onCloseAdCb(String adinfo, String unrealId);
    private native void onLoadAdCb(String adinfo, String unrealId);
    private native void onFailedAdCb(String adinfo, String unrealId);

    private void makeInterstitial() {
        OBHLog.write( LOG_TAG, "UnrealInterstitial - makeInterstitial Start ");

        // Only the first call builds the wrapper, and no reload follows a show here, unlike the
        // Unity bridge.
        if( mInterstitial == null) {
            mInterstitial = new com.prilatec.sdk.interstitial.BaseInterstitial(activity);
            InterstitialListener interstitialListener = new InterstitialListener() {
                @Override
                public void onCloseAd() {
                    onCloseAdCb(mZoneId, mUnrealId);
                }

                @Override
                public void onFailedAd() {
                    onFailedAdCb(mZoneId, mUnrealId);
                }

                @Override
                public void onLoadAd() {
                    onLoadAdCb(mZoneId, mUnrealId);
                }

                @Override
                public void onShowAd() {
                    onShowAdCb(mZoneId, mUnrealId);
                }
            };

            mInterstitial.setInterstitialListener(interstitialListener);
        }
    }
}
