// Stand-in for the AppLovin SDK, which can't be had here: only the members this project calls.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.Collections;

/**
 * Shows a loaded ad once, on the main looper, as a user who watches to the end and closes:
 * displayed, playback began, the reward where there is a reward listener, playback ended fully
 * watched, hidden. An ad that is missing or shown already shows nothing.
 */
public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdVideoPlaybackListener videoPlaybackListener;

    /**
     * This method and setAdClickListener drop their listener, unlike AppLovin, which keeps and
     * calls them.
     */
    public void setAdLoadListener(AppLovinAdLoadListener listener) {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        videoPlaybackListener = listener;
    }

    public void showAndRender(AppLovinAd ad) {
        show(ad, null, videoPlaybackListener, displayListener);
    }

    static void show(AppLovinAd ad, AppLovinAdRewardListener reward, AppLovinAdVideoPlaybackListener video, AppLovinAdDisplayListener display) {
        // All callbacks come in one posted task with nothing rendered, unlike AppLovin, which
        // plays the ad between them.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad == null || ad.shown) {
                return;
            }
            ad.shown = true;
            if (display != null) {
                display.adDisplayed(ad);
            }
            if (video != null) {
                video.videoPlaybackBegan(ad);
            }
            if (reward != null) {
                reward.userRewardVerified(ad, Collections.singletonMap("zone_id", ad.zoneId));
            }
            if (video != null) {
                video.videoPlaybackEnded(ad, 100, true);
            }
            if (display != null) {
                display.adHidden(ad);
            }
        });
    }
}
