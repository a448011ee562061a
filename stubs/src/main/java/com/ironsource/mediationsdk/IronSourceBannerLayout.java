// Stand-in for the IronSource SDK, which can't be had here: only the members this project calls.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

/** A banner view of its size that shows a solid placeholder once filled. */
public class IronSourceBannerLayout extends FrameLayout {
    private final ISBannerSize size;
    private BannerListener listener;
    private boolean destroyed;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    void load(String placementName) {
        IronSource.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            IronSourceError error = IronSource.errorFor(String.valueOf(placementName), IronSource.BN_NO_FILL);
            if (error == null) {
                setBackgroundColor(Color.rgb(21, 101, 192));
                listener.onBannerAdLoaded();
            } else {
                listener.onBannerAdLoadFailed(error);
            }
        });
    }

    void destroy() {
        destroyed = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(size.width * density), Math.round(size.height * density));
    }
}
