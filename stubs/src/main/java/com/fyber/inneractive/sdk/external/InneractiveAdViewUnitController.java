// Stand-in for the Fyber Marketplace SDK, which can't be had here: only the members this project calls.
package com.fyber.inneractive.sdk.external;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A banner: bindView adds a solid 320x50 view to the host and reports the impression; a tap on it is a click. */
public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdViewEventsListenerWithImpressionData eventsListener;

    public void setEventsListener(InneractiveAdViewEventsListenerWithImpressionData eventsListener) {
        this.eventsListener = eventsListener;
    }

    public void bindView(ViewGroup host) {
        InneractiveAdSpot boundSpot = spot;
        float density = host.getResources().getDisplayMetrics().density;
        View ad = new FrameLayout(host.getContext());
        ad.setBackgroundColor(Color.rgb(233, 30, 99));
        ad.setOnClickListener(v -> InneractiveAdManager.post(() -> eventsListener.onAdClicked(boundSpot)));
        host.addView(ad, new FrameLayout.LayoutParams(Math.round(320 * density), Math.round(50 * density)));
        InneractiveAdManager.post(() -> {
            eventsListener.onAdImpression(boundSpot);
            eventsListener.onAdImpression(boundSpot, boundSpot.impressionData());
        });
    }
}
