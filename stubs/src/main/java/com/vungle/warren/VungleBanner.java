// Stand-in for the Vungle SDK (com.vungle.warren), which can't be had here: only the members this project calls.
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/** A banner view of its size with a solid placeholder; rendering it starts and views the ad. */
public class VungleBanner extends FrameLayout {
    private final String placementId;
    private final AdConfig.AdSize size;
    private final PlayAdCallback callback;
    private boolean destroyed;

    VungleBanner(Context context, String placementId, AdConfig.AdSize size, PlayAdCallback callback) {
        super(context);
        this.placementId = placementId;
        this.size = size;
        this.callback = callback;
        setBackgroundColor(Color.rgb(106, 27, 154));
    }

    /** Destroys the banner: no later callback. */
    public void destroyAd() {
        destroyed = true;
    }

    /** Turns lifecycle management off. */
    public void m(boolean disabled) {
    }

    /** Renders the banner. */
    public void renderAd() {
        Vungle.post(() -> {
            if (!destroyed) {
                callback.onAdStart(placementId);
                callback.onAdViewed(placementId);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(size.width * density), Math.round(size.height * density));
    }
}
