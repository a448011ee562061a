// Stand-in for the Adpie SDK, which can't be had here: only the members this project calls.
package com.gomfactory.adpie.sdk;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/** A banner of one slot: load, destroy; results and clicks on a loaded banner reach the listener on the main looper. */
public class AdView extends FrameLayout {
    /** The banner listener. */
    public interface AdListener {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdClicked();
    }

    private String slotId;
    private AdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setClickable(true);
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        int error = AdPieSDK.errorFor(slotId);
        AdPieSDK.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            loaded = error == 0;
            if (loaded) {
                // A solid colour stands in for the ad creative that the real banner renders.
                setBackgroundColor(Color.rgb(0, 150, 136));
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(error);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!loaded || listener == null) {
            return handled;
        }
        AdPieSDK.post(listener::onAdClicked);
        return true;
    }
}
