/*
 * Common RelativeLayout base for the SDK's ad views. It offers the three standard View
 * constructors, so a view can be built in code or inflated from XML with attributes and a default
 * style.
 */
package com.prilatec.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The view group every ad view builds on (banner, rewarded, rewarded interstitial, offerwall and
 * their wrappers). A RelativeLayout, so that a banner can centre its child with
 * RelativeLayout rules.
 */
public class BaseAdLayout extends RelativeLayout {

    public BaseAdLayout(Context context) {
        super(context);
    }

    public BaseAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
