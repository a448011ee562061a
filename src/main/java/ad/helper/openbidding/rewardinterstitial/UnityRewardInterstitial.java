/*
 * Exposes reward interstitials to a Unity game, keeping one instance per zone id in a static map.
 * Each ad event is sent to the Unity object BidmadManager as a message whose argument is the zone
 * id. makeRewardInterstitial builds the BaseRewardInterstitial from the stored activity and
 * installs the relaying listener, so setActivity must come before it. The forwarding setters, load
 * and show all need it to have run. show also needs setContext to have been given an Activity,
 * since it casts the context to post work to the UI thread.
 */
package ad.helper.openbidding.rewardinterstitial;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.rewardinterstitial.RewardInterstitialListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class UnityRewardInterstitial {
    private Activity activity;
    private Context context;
    private BaseRewardInterstitial mRewardInterstitial;
    private String mZoneId;

    private static String LOG_TAG = "UnityRewardInterstitial";

    private static boolean sAutoReload = true;
    /**
     * Static and never pruned here, so an instance made for a zone id stays reachable, and later
     * lookups return it with its ad and settings.
     */
    private static Map<String, UnityRewardInterstitial> mInstanceMap = new HashMap<String, UnityRewardInterstitial>();


    public UnityRewardInterstitial(String _zoneId) {
        mZoneId = _zoneId;
    }

    /**
     * Example: getInstance("A") twice returns the same object, and getInstance("B") creates a
     * second one; a null zone id is a valid HashMap key and gets its own instance.
     */
    public static UnityRewardInterstitial getInstance(String zoneId) {
        LogUtil.write_Log(LOG_TAG,"UnityRewardInterstitial getInstance");
        if (mInstanceMap.containsKey(zoneId)) {
            return mInstanceMap.get(zoneId);
        }

        UnityRewardInterstitial mInstance = new UnityRewardInterstitial(zoneId);
        mInstanceMap.put(zoneId, mInstance);
        return mInstance;
    }

    private boolean isLoaded() {
        return mRewardInterstitial.isLoaded();
    }

    private void load() {
        mRewardInterstitial.load();
    }


    private void makeRewardInterstitial() {
        LogUtil.write_Log(LOG_TAG,"UnityRewardInterstitial - makeRewardInterstitial Start ");
        // Only the first call builds anything, so the ad made from the first activity and its
        // listener are kept, and a later setActivity does not rebuild them.
        if(mRewardInterstitial == null)
        {
            mRewardInterstitial = new BaseRewardInterstitial(this.activity);

            RewardInterstitialListener listener = new RewardInterstitialListener() {
                @Override
                public void onCloseAd() {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardInterstitialClose", mZoneId);
                }

                @Override
                public void onCompleteAd() {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardInterstitialComplete", mZoneId);
                }

                @Override
                public void onFailedAd() {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardInterstitialFail", mZoneId);
                }

                @Override
                public void onLoadAd() {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardInterstitialLoad", mZoneId);
                }

                @Override
                public void onShowAd() {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardInterstitialShow", mZoneId);
                    // sAutoReload is static, so setAutoReload on any zone's instance changes
                    // reloading for every zone.
                    if(sAutoReload){
                        load();
                    }
                }

                @Override
                public void onSkipAd() {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardInterstitialSkip", mZoneId);
                }

            };
            mRewardInterstitial.setRewardInterstitialListener(listener);

        }

    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void setContext(Context context)
    {
        this.context = context;
    }

    /**
     * Like the other forwarders, this needs makeRewardInterstitial to have run first; before that
     * the field is null and the call throws NullPointerException.
     */
    private void setAdInfo(final String _code) {
        mRewardInterstitial.setAdInfo(_code);
    }


    private void setCUID(String suid) {
        mRewardInterstitial.setCUID(suid);
    }

    private void setChildDirected(boolean isChild) {
        mRewardInterstitial.setChildDirected(isChild);
    }


    private void setAutoReload(boolean isReload) {
        sAutoReload = isReload;
    }

    /**
     * The context field is cast rather than activity, so setContext must have been given an
     * Activity; the show itself runs on the UI thread after this method returns.
     */
    private void show() {

        ((Activity)context).runOnUiThread(new Runnable()
        {
            public void run()
            {
                LogUtil.write_Log(LOG_TAG, "runOnUiThread");
                mRewardInterstitial.show();
            }
        });

    }


}
