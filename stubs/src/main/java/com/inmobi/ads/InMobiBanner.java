// Stand-in for the InMobi SDK, which can't be had here: only the members this project calls.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

/** A banner of a placement that shows a solid placeholder once filled. */
public class InMobiBanner extends FrameLayout {
    private final long placementId;
    private BannerAdEventListener listener;
    private boolean destroyed;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /** Loads the banner. */
    public void load() {
        InMobiAdRequestStatus.post(placementId, status -> {
            if (destroyed || listener == null) {
                return;
            }
            if (status != null) {
                listener.onAdLoadFailed(this, status);
                return;
            }
            setBackgroundColor(Color.rgb(230, 81, 0));
            AdMetaInfo info = new AdMetaInfo(placementId);
            listener.onAdFetchSuccessful(this, info);
            listener.onAdLoadSucceeded(this, info);
        });
    }

    /** Destroys the banner: no later callback. */
    public void destroy() {
        destroyed = true;
    }
}
