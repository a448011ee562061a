/*
 * Bridges a reward ad for one zone to native code: a per-zone instance from getInstance is given
 * an activity, then makeReward builds a BaseReward whose listener forwards close, complete, fail,
 * load, show and skip events to native callbacks tagged with the instance's zone id. setAdInfo,
 * setCUID, isLoaded, load and show all go through that BaseReward, so makeReward must run first.
 * setActivity must run before makeReward and before load or show, which post work to the
 * activity's UI thread. After each show event the ad reloads while the class-wide auto-reload flag
 * is set.
 */
package ad.helper.openbidding.reward;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.util.Log;

import com.prilatec.sdk.reward.RewardListener;

import java.util.HashMap;
import java.util.Map;

public class Cocos2dxReward {
    private static String LOG_TAG = "Cocos2dxReward";
    private BaseReward mReward;
    private Activity activity;
    private String mZoneId = "";
    /**
     * Static, so one setAutoReload call changes reload behavior for every zone's instance.
     */
    private static boolean sAutoReload = true;

    /**
     * Holds one instance per zone id; getInstance returns the stored one for a repeated id, so
     * state set on it persists between calls.
     */
    private static Map<String, Cocos2dxReward> mInstanceMap = new HashMap<>();

    public static Cocos2dxReward getInstance(String zoneid) {
        OBHLog.write(LOG_TAG, "cocos2dx call getInstance");
        if(mInstanceMap.containsKey(zoneid))
            return mInstanceMap.get(zoneid);
        Cocos2dxReward cocos2dxReward = new Cocos2dxReward(zoneid);
        mInstanceMap.put(zoneid, cocos2dxReward);
        return cocos2dxReward;
    }

    public Cocos2dxReward(String zoneid) {
        super();
        mZoneId = zoneid;
    }

    private boolean isLoaded() {
        OBHLog.write(LOG_TAG, "cocos2dx call isLoaded");
        return mReward.isLoaded();
    }

    private void load() {
        OBHLog.write(LOG_TAG, "cocos2dx call load");
        OBHLog.write(LOG_TAG, "mReward null check : " + (mReward==null));
        // The load is posted to the UI thread rather than run on the caller's thread, and it needs
        // activity set and mReward built.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mReward.load();
            }
        });
    }

    private void makeReward() {
        OBHLog.write(LOG_TAG, "cocos2dx call makeReward");
        // There is no null check here, so each call replaces the BaseReward and any ad info or
        // CUID set on the earlier one must be set again.
        mReward = new BaseReward(activity);

        OBHLog.write(LOG_TAG, "rewardListener");
        RewardListener rewardListener = new RewardListener() {
            @Override
            public void onClickAd(String zoneId) {
                // Click and open events are only logged; native code gets no callback for them.
                Log.e("bidmad", "onClickAd");
            }

            @Override
            public void onCloseAd(String zoneId) {
                Log.e("bidmad", "onCloseAd");
                // Callbacks pass the zone id given to the constructor, not the one the event
                // carries.
                onCloseAdCb(mZoneId);
            }

            @Override
            public void onCompleteAd(String zoneId) {
                Log.e("bidmad", "onCompleteAd");
                onCompleteAdCb(mZoneId);
            }

            @Override
            public void onFailedAd(String zoneId) {
                Log.e("bidmad", "onFailedAd");
                onFailedAdCb(mZoneId);
            }

            @Override
            public void onLoadAd(String zoneId) {
                Log.e("bidmad", "onLoadAd");
                onLoadAdCb(mZoneId);
            }

            @Override
            public void onOpenAd(String zoneId) {
                Log.e("bidmad", "onOpenAd");
            }

            @Override
            public void onShowAd(String zoneId) {
                Log.e("bidmad", "onShowAd");
                onShowAdCb(mZoneId);

                // Reloading after a show keeps the next ad ready; with the flag off the caller
                // must call load itself.
                if(sAutoReload) {
                    load();
                }
            }

            @Override
            public void onSkippedAd(String zoneId) {
                Log.e("bidmad", "onSkippedAd");
                onSkippedAdCb(mZoneId);
            }
        };

        OBHLog.write(LOG_TAG, "set rewardListener");
        mReward.setRewardListener(rewardListener);
        OBHLog.write(LOG_TAG, "setRewardListener");
    }

    private void setActivity(Activity activity) {
        OBHLog.write(LOG_TAG, "cocos2dx call setActivity");
        this.activity = activity;
    }

    private void setAdInfo(String zoneId) {
        OBHLog.write(LOG_TAG, "cocos2dx call setAdInfo");
        mReward.setAdInfo(zoneId);
    }

    private void setAutoReload(boolean bAutoload) {
        sAutoReload = bAutoload;
    }

    private void setCUID(String cuid) {
        mReward.setCUID(cuid);
    }

    private void show() {
        OBHLog.write(LOG_TAG, "cocos2dx call show");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mReward.show();
            }
        });
    }

    /**
     * Declared native, so each callback is implemented in the loaded native library and receives
     * the zone id.
     */
    private native void onCloseAdCb(String zoneId);

    private native void onCompleteAdCb(String zoneId);

    private native void onFailedAdCb(String zoneId);

    private native void onLoadAdCb(String zoneId);

    private native void onShowAdCb(String zoneId);

    private native void onSkippedAdCb(String zoneId);
}
