// Stand-in for Google Mobile Ads (play-services-ads), which can't be had here: only the members this project calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner: a view of its ad size that shows a solid placeholder once an ad has filled. Load results
 * and clicks on a filled banner reach the listener on the main looper.
 */
public class AdView extends FrameLayout {
    private static final int FILLED_COLOR = Color.rgb(46, 125, 50);

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setClickable(true);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // A missing ad size is not checked and a missing unit id becomes an invalid-request error,
        // where the real AdView throws IllegalStateException when either is unset before loadAd.
        LoadAdError error = adRequest.errorFor(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            loaded = error == null;
            if (loaded) {
                // A solid colour stands in for the ad creative that a real banner renders.
                setBackgroundColor(FILLED_COLOR);
            }
            if (adListener == null) {
                return;
            }
            if (loaded) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    /** No refresh runs here, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }

    /** After destroy no result or click reaches the listener. */
    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        AdListener listener = adListener;
        if (!loaded || listener == null) {
            return handled;
        }
        new Handler(Looper.getMainLooper()).post(listener::onAdClicked);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.getWidth() * density), Math.round(adSize.getHeight() * density));
    }
}
