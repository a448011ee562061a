// Stand-in for the AdFit SDK (Kakao), which can't be had here: only the members this project calls.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.kakao.adfit.ads.AdListener;

/**
 * A banner for one client id: a client id that contains "nofill" gets no ad (302), an empty one is
 * a failed request (202). Results and clicks on a loaded banner reach the listener on the main looper.
 */
public class BannerAdView extends FrameLayout {
    public static final int ERROR_REQUEST_FAILED = 202;
    public static final int ERROR_NO_AD = 302;

    private String clientId;
    private AdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public BannerAdView(Context context) {
        super(context);
        setClickable(true);
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        int error = clientId == null || clientId.isEmpty() ? ERROR_REQUEST_FAILED
                : clientId.contains("nofill") ? ERROR_NO_AD : 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || adListener == null) {
                return;
            }
            loaded = error == 0;
            if (loaded) {
                setBackgroundColor(Color.rgb(255, 205, 0));
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailed(error);
            }
        });
    }

    /** No refresh runs here, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!loaded || adListener == null) {
            return handled;
        }
        new Handler(Looper.getMainLooper()).post(adListener::onAdClicked);
        return true;
    }
}
