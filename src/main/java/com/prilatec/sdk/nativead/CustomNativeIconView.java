/*
 * Wraps a single ImageView that fills this RelativeLayout and stretches its bitmap with FIT_XY.
 * init rebuilds that view, and getIconView returns the current one, or null before the first init.
 */
package com.prilatec.sdk.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Custom Native IconView layout
 */
public class CustomNativeIconView extends RelativeLayout {
    private Context mContext;
    private ImageView iconView;

    public CustomNativeIconView(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomNativeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public CustomNativeIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public ImageView getIconView() { return iconView; }

    public void init(final String adType) {
        // Clears and detaches the previous icon before a new view replaces the field.
        if (iconView != null) {
            iconView.setImageBitmap(null);
            removeView(iconView);
        }
        // Both dimensions are MATCH_PARENT, so the icon takes whatever size this view is given.
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Every non-null adType falls to the default branch, so the type has no effect on the
        // result; a null adType throws NullPointerException from the switch.
        switch(adType) {
            default:
                iconView = new ImageView(mContext);
                iconView.setLayoutParams(lp);
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                addView(iconView);
                break;
        }
    }
}
