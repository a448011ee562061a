/*
 * Bridges a reward ad for one zone to Unity: a per-zone instance from getInstance builds a
 * BaseReward in makeReward and sends each ad event to the BidmadManager game object as a Unity
 * message carrying the instance's zone id. setActivity must precede makeReward, which must precede
 * the other setters, load, isLoaded and show, because they all use that BaseReward. show runs on
 * the UI thread of the object passed to setContext. After each show event the ad reloads while the
 * class-wide auto-reload flag is set.
 */
package ad.helper.openbidding.reward;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.reward.RewardListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class UnityReward {
    private static String LOG_TAG = "UnityReward";

    private BaseReward mReward;
    private Activity activity;
    private String mZoneId;
    private Context context;

    /**
     * Holds one instance per zone id; repeated getInstance calls for an id return the same object.
     */
    private static Map<String, UnityReward> mInstanceMap = new HashMap<>();

    public static UnityReward getInstance(String zoneid) {
        OBHLog.write(LOG_TAG, "UnityAdView getInstance");
        if(mInstanceMap.containsKey(zoneid))
            return mInstanceMap.get(zoneid);
        UnityReward unityAdView = new UnityReward(zoneid);
        mInstanceMap.put(zoneid, unityAdView);
        return unityAdView;
    }

    public UnityReward(String zoneid) {
        super();
        mZoneId = zoneid;
    }

    private boolean isLoaded() {
        return mReward.isLoaded();
    }

    private void load() {
        mReward.load();
    }

    /**
     * Static, so setAutoReload on any instance affects every zone.
     */
    private static boolean sAutoReload = true;

    private void makeReward() {
        OBHLog.write(LOG_TAG, "UnityReward - makeReward Start ");
        // Guarded so later makeReward calls keep the first BaseReward and the settings already
        // applied to it.
        if(mReward == null) {
            mReward = new BaseReward(activity);
            RewardListener rewardListener = new RewardListener() {
                // Clicks are not sent to Unity.
                @Override
                public void onClickAd(String zoneId) {
                }

                @Override
                public void onCloseAd(String zoneId) {
                    // Each message carries the constructor's zone id, not the one the event
                    // reports.
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardClose", mZoneId);
                }

                @Override
                public void onCompleteAd(String zoneId) {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardComplete", mZoneId);
                }

                @Override
                public void onFailedAd(String zoneId) {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardFail", mZoneId);
                }

                @Override
                public void onLoadAd(String zoneId) {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardLoad", mZoneId);
                }

                @Override
                public void onOpenAd(String zoneId) {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardOpen", mZoneId);
                }

                @Override
                public void onShowAd(String zoneId) {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardShow", mZoneId);

                    // Reloading right after a show keeps an ad ready for the next show.
                    if(sAutoReload) {
                        load();
                    }
                }

                @Override
                public void onSkippedAd(String zoneId) {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardSkip", mZoneId);
                }
            };
            mReward.setRewardListener(rewardListener);
        }

    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void setAdInfo(String zoneId) {
        mReward.setAdInfo(zoneId);
    }

    private void setAutoReload(boolean bAutoload) {
        sAutoReload = bAutoload;
    }

    private void setCUID(String cuid) {
        mReward.setCUID(cuid);
    }

    private void setChildDirected(boolean childDirected) {
        mReward.setChildDirected(childDirected);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void setUserId(String userId) {
        mReward.setUserId(userId);
    }

    /**
     * The context must be an Activity, since it is cast to one; unlike load, the show is posted to
     * the UI thread.
     */
    private void show() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OBHLog.write(LOG_TAG, "runOnUiThread");
                mReward.show();
            }
        });
    }
}
