/*
 * Holds one media slot for a native ad, which init fills with a MediaView from the Google Mobile
 * Ads library for two specific ad-type strings, or with an ImageView for every other type. The
 * ImageView takes the adjust-view-bounds flag and scale type stored by the two setters, so those
 * must be called before init to affect it. Each init first detaches the view from the previous
 * call, so at most one child built here is attached, and the getter for the other kind returns
 * null.
 */
package com.prilatec.sdk.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.nativead.MediaView;

/**
 * Custom Native media/imageview layout
 */
public class CustomNativeImageView extends RelativeLayout {
    private Context mContext;
    private ImageView imageView;
    private MediaView googleMediaView;
    /**
     * Defaults to false; it is read only when init builds an ImageView.
     */
    boolean mAdjustViewBound;
    /**
     * FIT_XY stretches the image to fill both dimensions unless another scale type is set before
     * init.
     */
    ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_XY;

    public CustomNativeImageView(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public CustomNativeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Null unless the latest init call used one of the two ad types that build a MediaView.
     */
    protected MediaView getGoogleMediaView() {
        return googleMediaView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setHouseImageAdjustViewBound(boolean adjustViewBound) {
        mAdjustViewBound = adjustViewBound;
    }

    /**
     * @param scaleType {@link ImageView.ScaleType}
     *                  - CENTER, CENTER_CROP, CENTER_INSIDE, FIT_CENTER, FIT_END, FIT_START, FIT_XY, MATRIX.
     */
    public void setHouseImageViewScaleType(ImageView.ScaleType scaleType) {
        this.mScaleType = scaleType;
    }

    public void init(final String adType) {
        // Fields are nulled after removal, so a MediaView round followed by an ImageView round
        // leaves getGoogleMediaView returning null rather than a detached view.
        if (googleMediaView != null) {
            googleMediaView.removeAllViews();
            removeView(googleMediaView);
            googleMediaView = null;
        }
        if (imageView != null) {
            removeView(imageView);
            imageView = null;
        }

        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        switch (adType) {
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                googleMediaView = new MediaView(mContext);
                googleMediaView.setLayoutParams(lp);
                addView(googleMediaView);
                break;
            // The HOUSE branch builds the same ImageView as the default branch.
            case "HOUSE":
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(lp);
                imageView.setAdjustViewBounds(mAdjustViewBound);
                imageView.setScaleType(mScaleType);
                addView(imageView);
                break;
            default:
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(lp);
                imageView.setAdjustViewBounds(mAdjustViewBound);
                imageView.setScaleType(mScaleType);
                addView(imageView);
                break;
        }
    }
}
