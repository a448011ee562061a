/*
 * Bridges Cocos2d-x native code to BaseInterstitial, with one wrapper per zone ID kept in a static
 * map by getInstance. The instance methods must run in the order setActivity, makeInterstitial,
 * setAdInfo before load, isLoaded, show or setCUID, since each later call dereferences activity or
 * mInterstitial. Listener events are forwarded to the native callbacks with the wrapper's zone ID.
 * load and show are posted to the activity's UI thread.
 */
package ad.helper.openbidding.interstitial;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.util.Log;

import com.prilatec.sdk.interstitial.InterstitialListener;

import java.util.HashMap;
import java.util.Map;

public class Cocos2dxInterstitial {
    private String mZoneId;
    private BaseInterstitial mInterstitial;
    private Activity activity;
    private static String LOG_TAG = "Cocos2dxInterstitial";

    /**
     * Static, so the auto-reload setting applies to every zone's wrapper at once.
     */
    private static boolean sAutoReload = true;


    /**
     * Maps each zone ID to its wrapper. Repeated getInstance calls with the same ID return the
     * same object.
     */
    private static Map<String, Cocos2dxInterstitial> mInstanceMap = new HashMap<String, Cocos2dxInterstitial>();

    public Cocos2dxInterstitial(String zoneId) {
        mZoneId = zoneId;
    }

    public static Cocos2dxInterstitial getInstance(String zoneId){
        OBHLog.write(LOG_TAG, "cocos2dx call getInstance");
        Cocos2dxInterstitial instance = null;
        if (mInstanceMap.containsKey(zoneId)){
            instance = (mInstanceMap.get(zoneId));
        } else {
            instance = new Cocos2dxInterstitial(zoneId);
            mInstanceMap.put(zoneId, instance);
        }
        return instance;
    }

    /**
     * Implemented in native code. Each callback receives the zone ID so the native side can tell
     * wrappers apart.
     */
    private native void onFailedAdCb(String zoneId);
    private native void onLoadAdCb(String zoneId);
    private native void onCloseAdCb(String zoneId);
    private native void onShowAdCb(String zoneId);


    private boolean isLoaded(){
        OBHLog.write(LOG_TAG, "cocos2dx call isLoaded");
        return mInterstitial.isLoaded();
    }

    private void load(){
        OBHLog.write(LOG_TAG, "cocos2dx call load");
        OBHLog.write(LOG_TAG, "mInterstitial null check : " + (mInterstitial == null));
        // Posts the load to the UI thread instead of running it on the calling thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitial.load();
            }
        });
    }

    private void makeInterstitial(){
        OBHLog.write(LOG_TAG, "cocos2dx call makeInterstitial");
        // Each call creates a new BaseInterstitial and drops any previous one along with its ad
        // info, so setAdInfo must follow.
        mInterstitial = new BaseInterstitial(activity);
        OBHLog.write(LOG_TAG, "InterstitialListener");
        InterstitialListener listener = new InterstitialListener() {
            @Override
            public void onCloseAd() {
                Log.e("bidmad", "onCloseAd");
                onCloseAdCb(mZoneId);
            }
            @Override
            public void onFailedAd() {
                Log.e("bidmad", "onFailedAd");
                onFailedAdCb(mZoneId);
            }
            @Override
            public void onLoadAd() {
                Log.e("bidmad", "onLoadAd");
                onLoadAdCb(mZoneId);
            }
            @Override
            public void onShowAd() {
                Log.e("bidmad", "onShowAd");
                onShowAdCb(mZoneId);
                // BaseInterstitial is already IDLE when onShowAd fires, so this load starts a
                // fresh request for the next show.
                if (sAutoReload)
                    load();
            }
        };
        mInterstitial.setInterstitialListener(listener);
    }

    private void setActivity(Activity activity){
        OBHLog.write(LOG_TAG, "cocos2dx call setActivity");
        this.activity =  activity;
    }
    private void setAdInfo(String str) {
        OBHLog.write(LOG_TAG, "cocos2dx call setAdInfo");
        mInterstitial.setAdInfo(str);
    }
    private void setAutoReload(boolean aAutoReload){
        // Writes the static flag, which changes the setting for all zones.
        sAutoReload = aAutoReload;
    }
    private void setCUID(String cuid){
        mInterstitial.setCUID(cuid);
    }
    private void show(){
        OBHLog.write(LOG_TAG, "cocos2dx call show");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitial.show();
            }
        });

    }
}
