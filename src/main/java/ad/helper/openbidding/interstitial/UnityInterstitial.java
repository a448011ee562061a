/*
 * Exposes per-id interstitials to a Unity game. getInstance keeps one UnityInterstitial per id in
 * a static map, and each instance wraps a BaseInterstitial whose events go to the BidmadManager
 * object through UnitySendMessage, tagged with the instance's id. setActivity must come before
 * makeInterstitial, which builds the wrapper once, and setContext must receive an Activity before
 * show is called. After each show event the ad is loaded again while the shared auto-reload flag
 * is on.
 */
package ad.helper.openbidding.interstitial;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.interstitial.InterstitialListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class UnityInterstitial {

    /**
     * Registry keyed by the id given to getInstance, so repeated calls with the same id return the
     * same object and its state.
     */
    private static Map<String, UnityInterstitial> mInstanceMap = new HashMap<>();
    /**
     * Static, so setAutoReload on any instance changes reload behaviour for all of them; it starts
     * as true.
     */
    private static boolean sAutoReload = true;

    /**
     * The id given to getInstance, not the ad info, is what Unity receives with each event.
     */
    private String mZoneId;

    private Context context;
    private Activity activity;

    private BaseInterstitial mInterstitial;

    private static String LOG_TAG = "UnityInterstitial";

    public UnityInterstitial(String interstitialId){
        mZoneId = interstitialId;
    }

    public static UnityInterstitial getInstance(String inteId){
        OBHLog.write(LOG_TAG, "UnityAdView getInstance");
        UnityInterstitial adView = mInstanceMap.get(inteId);

        if (adView == null) {
            adView = new UnityInterstitial(inteId);

            mInstanceMap.put(inteId, adView);
        }

        return adView;
    }

    private void start() {
        mInterstitial.start();
    }

    private boolean isLoaded() {
        return mInterstitial.isLoaded();
    }

    private void setActivity(Activity _activity) {
        this.activity = _activity;
    }

    private void setContext(Context _context) {
        context = _context;
    }

    private void setAdInfo(String adInfo) {
        mInterstitial.setAdInfo(adInfo);
    }

    private void setCUID(String cuid) {
        mInterstitial.setCUID(cuid);
    }

    private void setAutoReload(boolean isAutoReload) {
        sAutoReload =  isAutoReload;
    }

    private void setChildDirected(boolean isChildDirected){
        mInterstitial.setChildDirected(isChildDirected);
    }

    private void load() {
        mInterstitial.load();
    }

    private void show() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OBHLog.write(LOG_TAG, "runOnUiThread");
                mInterstitial.show();
            }
        });
    }

    private void makeInterstitial() {
        OBHLog.write(LOG_TAG, "UnityInterstitial - makeInterstitial Start ");

        // Later calls keep the first wrapper and listener, so a newer activity passed to
        // setActivity does not reach it.
        if( mInterstitial == null) {
            mInterstitial = new BaseInterstitial(activity);
            InterstitialListener interstitialListener = new InterstitialListener() {
                @Override
                public void onCloseAd() {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnInterstitialClose", mZoneId);
                }

                @Override
                public void onFailedAd() {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnInterstitialFail", mZoneId);
                }

                @Override
                public void onLoadAd() {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnInterstitialLoad", mZoneId);
                }

                @Override
                public void onShowAd() {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnInterstitialShow", mZoneId);
                    // Reloading right after the show lets the next show find an ad ready without a
                    // separate load call.
                    if( sAutoReload ) {
                        load();
                    }
                }
            };

            mInterstitial.setInterstitialListener(interstitialListener);
        }
    }
}
