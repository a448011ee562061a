// Stand-in for Google Mobile Ads (play-services-ads), which can't be had here: only the members this project calls.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

/**
 * A native ad served for a unit: its texts name the unit, its icon and image are solid colours
 * computed from it. Clicks on the views it is shown in reach the loader's ad listener on the main
 * looper, until the ad is destroyed.
 */
public class NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final MediaContent mediaContent;
    private AdListener adListener;

    /**
     * Assets here derive from the unit id alone, with hue floorMod(hashCode, 360) and the media at
     * half brightness; a real ad's assets are served.
     */
    public NativeAd(String adUnitId, AdListener adListener) {
        this.adListener = adListener;
        headline = "Ad for " + adUnitId;
        body = "Served for the unit " + adUnitId + ".";
        callToAction = "Open " + adUnitId;
        int color = Color.HSVToColor(new float[] {Math.floorMod(adUnitId.hashCode(), 360), 0.6f, 0.8f});
        icon = new Image(new ColorDrawable(color));
        mediaContent = new MediaContent(new ColorDrawable(Color.rgb(Color.red(color) / 2, Color.green(color) / 2, Color.blue(color) / 2)));
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    /**
     * Only drops the listener here, so later clicks report nothing; a real ad must not be used
     * after destroy.
     */
    public void destroy() {
        adListener = null;
    }

    void click() {
        AdListener listener = adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onAdClicked);
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
