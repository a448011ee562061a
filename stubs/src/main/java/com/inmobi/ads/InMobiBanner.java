// Stand-in for the InMobi SDK, which can't be had here: only the members this project calls.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/** A banner of a placement that shows a solid placeholder once filled. */
public class InMobiBanner extends FrameLayout {
    private final long placementId;
    private com.inmobi.ads.f.a listener;
    private boolean destroyed;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(com.inmobi.ads.f.a listener) {
        this.listener = listener;
    }

    /** Loads the banner. */
    public void t() {
        InMobiAdRequestStatus.post(placementId, status -> {
            if (destroyed || listener == null) {
                return;
            }
            if (status != null) {
                listener.onAdLoadFailed(this, status);
                return;
            }
            setBackgroundColor(Color.rgb(230, 81, 0));
            a info = new a(placementId);
            listener.onAdFetchSuccessful(this, info);
            listener.onAdLoadSucceeded(this, info);
        });
    }

    /** Destroys the banner: no later callback. */
    public void p() {
        destroyed = true;
    }
}
