/*
 * Keeps one wrapper per id string in a static map and forwards setup, load and show calls to an
 * SDK BaseReward. Each ad event comes back to native callbacks, tagged with the current zone id
 * and that id. getInstance returns the cached wrapper or creates and stores one. setActivity must
 * come before makeReward, which builds the SDK object and its listener. makeReward must come
 * before isLoaded, load, show, setAdInfo, setUserId and setChildDirected, since each of them
 * dereferences mReward.
 */
package ad.helper.openbidding.reward;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;

import com.prilatec.sdk.reward.RewardListener;

import java.util.HashMap;
import java.util.Map;

public class UnrealReward {
    /**
     * Shared by every caller and never pruned, so a given id maps to the same object for as long
     * as the class stays loaded.
     */
    private static Map<String, UnrealReward> mInstanceMap = new HashMap<String, UnrealReward>();
    private static String LOG_TAG = "UnrealReward";

    private com.prilatec.sdk.reward.BaseReward mReward;

    private String mZoneId, mUnrealId;
    private Activity activity;

    public UnrealReward(String unreal_id) {
        mUnrealId = unreal_id;
    }

    public static UnrealReward getInstance(String unreal_id) {
        OBHLog.write(LOG_TAG, "UnrealReward getInstance");

        // A repeated id gets the existing object, which keeps its activity, zone id and SDK reward
        // from earlier calls.
        if(mInstanceMap.containsKey(unreal_id)) {
            return mInstanceMap.get(unreal_id);

        } else {
            UnrealReward reward = new UnrealReward(unreal_id);
            mInstanceMap.put(unreal_id, reward);
            return reward;
        }
    }

    private void setActivity(Activity act) {
        activity = act;
    }

    private boolean isLoaded() {
        return mReward.isLoaded();
    }

    private void load() {
        mReward.load();
    }

    private void show() {
        // mReward.show() is posted to the activity's UI thread, so setActivity must have run
        // before this.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mReward.show();
            }
        });
    }

    private void setAdInfo(String zoneId) {
        // The zone id is kept here as well, so the listener can pass it to the native callbacks.
        mZoneId = zoneId;
        mReward.setAdInfo(zoneId);
    }

    private void setUserId(String uid) {
        mReward.setUserId(uid);
    }

    private void setChildDirected(boolean ChildDirect) {
        mReward.setChildDirected(ChildDirect);
    }

    private void makeReward() {
        OBHLog.write(LOG_TAG, "UnrealReward - makeReward Start ");
        // The null check makes repeat calls keep the first SDK object and listener, even if a
        // different activity was set afterwards.
        if (mReward == null) {
            mReward = new com.prilatec.sdk.reward.BaseReward(activity);
            RewardListener rewardListener = new RewardListener() {
                @Override
                public void onCompleteAd(String s) {
                    // The stored mZoneId is forwarded, not the callback's string argument; it is
                    // read when the event fires, so a later setAdInfo is reflected.
                    onCompleteAdCb(mZoneId, mUnrealId);
                }

                @Override
                public void onCloseAd(String s) {
                    onCloseAdCb(mZoneId, mUnrealId);
                }

                @Override
                public void onSkippedAd(String s) {
                    onSkippedAdCb(mZoneId, mUnrealId);
                }

                @Override
                public void onLoadAd(String s) {
                    onLoadAdCb(mZoneId, mUnrealId);
                }

                @Override
                public void onFailedAd(String s) {
                    onFailedAdCb(mZoneId, mUnrealId);
                }

                // Click and open events are received but not forwarded.
                @Override
                public void onClickAd(String s) {
                }

                @Override
                public void onShowAd(String s) {
                    onShowAdCb(mZoneId, mUnrealId);
                }

                @Override
                public void onOpenAd(String s) {

                }

            };
            mReward.setRewardListener(rewardListener);
        }
    }

    /**
     * The native callbacks are implemented outside Java through JNI; each receives the zone id and
     * the id.
     */
    private native void onCloseAdCb(String zoneId, String unrealId);
    private native void onCompleteAdCb(String zoneId, String unrealId);
    private native void onLoadAdCb(String zoneId, String unrealId);
    private native void onFailedAdCb(String zoneId, String unrealId);
    private native void onShowAdCb(String zoneId, String unrealId);
    private native void onSkippedAdCb(String zoneId, String unrealId);
}
