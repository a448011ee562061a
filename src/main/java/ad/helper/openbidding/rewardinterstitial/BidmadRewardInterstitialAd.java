/*
 * Wraps a BaseRewardInterstitial for app code. The constructor sets the ad code and SDK version on
 * it, and most methods pass straight through to it. The listener setter wraps the caller's
 * listener so each event is forwarded, and after a show it starts a new load when the class-wide
 * auto-reload flag is on.
 */
package ad.helper.openbidding.rewardinterstitial;

import ad.helper.openbidding.Constant;

import android.app.Activity;

import com.prilatec.sdk.rewardinterstitial.RewardInterstitialListener;

public class BidmadRewardInterstitialAd {


    BaseRewardInterstitial mRewardInterstitial;

    /**
     * Static, so setAutoReload changes reloading for every instance at once, including ones
     * already created; it defaults to on.
     */
    private static boolean sAutoReload = true;

    public BidmadRewardInterstitialAd(Activity _activity, final String _code) {
        mRewardInterstitial = new BaseRewardInterstitial(_activity);
        mRewardInterstitial.setAdInfo(_code);

        mRewardInterstitial.setObhVersion(Constant.getSDKVersion());


    }

    public static void setAutoReload(boolean isReload) {
        sAutoReload = isReload;
    }

    public boolean isLoaded() {
        return mRewardInterstitial.isLoaded();
    }

    public void load() {
        mRewardInterstitial.load();
    }

    public void setCUID(String suid) {
        mRewardInterstitial.setCUID(suid);
    }

    public void setChildDirected(boolean isChild) {
        mRewardInterstitial.setChildDirected(isChild);
    }

    public void setMute(boolean isMute) {
        mRewardInterstitial.setMute(isMute);
    }

    /**
     * The caller's listener is not registered directly; each event is passed to it unchanged, and
     * onShowAd then calls load() so the next ad is fetched while this one is on screen.
     */
    public void setRewardInterstitialListener(final RewardInterstitialListener listener) {

        mRewardInterstitial.setRewardInterstitialListener(new RewardInterstitialListener() {
            public void onCloseAd() {
                listener.onCloseAd();
            }

            public void onCompleteAd() {
                listener.onCompleteAd();
            }

            public void onFailedAd() {
                listener.onFailedAd();
            }

            public void onLoadAd() {
                listener.onLoadAd();
            }

            public void onShowAd() {
                listener.onShowAd();
                // Read when the event fires, not when the listener was set, so a later
                // setAutoReload call still takes effect.
                if(sAutoReload){
                    load();
                }

            }

            public void onSkipAd() {
                listener.onSkipAd();
            }

        });
    }


    public void show() {
        mRewardInterstitial.show();
    }


}
