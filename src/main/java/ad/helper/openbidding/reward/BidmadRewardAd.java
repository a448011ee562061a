package ad.helper.openbidding.reward;

import ad.helper.openbidding.Constant;

import android.app.Activity;

import com.prilatec.sdk.reward.RewardListener;

/**
 * BidmadRewardAd is used to show Reward ads.
 */
public class BidmadRewardAd {
    /**
     * Static, so one flag governs every instance. It is read each time an ad is shown, so a change
     * also applies to instances created before it.
     */
    private static boolean sAutoReload = true;

    BaseReward mReward;

    /**
     * If you want to use a reward ads, you have to use instance to call.
     *
     * @param activity
     * @param zoneId
     */
    public BidmadRewardAd(Activity activity, String zoneId) {
        // The constructor sets the zone and SDK version, so load() can be called right after
        // construction.
        mReward = new BaseReward(activity);
        mReward.setAdInfo(zoneId);
        mReward.setObhVersion(Constant.getSDKVersion());
    }

    /**
     * 해당 광고 생성 적용 이후 전역 설정
     *
     * @param sAutoReload
     */
    public static void setAutoReload(boolean sAutoReload) {
        BidmadRewardAd.sAutoReload = sAutoReload;
    }

    /**
     * Whether it can be shown with the ad preloaded
     *
     * @return isLoaded
     */
    public boolean isLoaded() {
        return mReward.isLoaded();
    }

    /**
     * To start the loading of ad
     */
    public void load() {
        mReward.load();
    }

    /**
     * Custom user id
     *
     * @param cuid
     */
    public void setCUID(String cuid) {
        mReward.setCUID(cuid);
    }

    /**
     * Set child-directed treatment
     *
     * @param childDirected
     */
    public void setChildDirected(boolean childDirected) {
        mReward.setChildDirected(childDirected);
    }

    /**
     * Set mute
     *
     * @param mute
     */
    public void setMute(boolean mute) {
        mReward.setMute(mute);
    }

    /**
     * To make reward listener
     *
     * @param listener
     */
    public void setRewardListener(RewardListener listener) {
        // The caller's listener is wrapped rather than passed through so that onShowAd can also
        // start the next load. A null listener is only noticed when the first event arrives.
        mReward.setRewardListener(new RewardListener() {
            @Override
            public void onClickAd(String zoneId) {
                listener.onClickAd(zoneId);
            }

            @Override
            public void onCloseAd(String zoneId) {
                listener.onCloseAd(zoneId);
            }

            @Override
            public void onCompleteAd(String zoneId) {
                listener.onCompleteAd(zoneId);
            }

            @Override
            public void onFailedAd(String zoneId) {
                listener.onFailedAd(zoneId);
            }

            @Override
            public void onLoadAd(String zoneId) {
                listener.onLoadAd(zoneId);
            }

            @Override
            public void onOpenAd(String zoneId) {
                listener.onOpenAd(zoneId);
            }

            @Override
            public void onShowAd(String zoneId) {
                listener.onShowAd(zoneId);

                // The reload starts after the caller's own onShowAd handler has returned.
                if(sAutoReload) {
                    load();
                }
            }

            @Override
            public void onSkippedAd(String zoneId) {
                listener.onSkippedAd(zoneId);
            }
        });
    }

    /**
     * User id value
     *
     * @param userId
     */
    public void setUserId(String userId) {
        mReward.setUserId(userId);
    }

    /**
     * To start displaying a loaded ad
     */
    public void show() {
        mReward.show();
    }
}
