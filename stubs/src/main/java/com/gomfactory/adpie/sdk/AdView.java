// Stand-in for the Adpie SDK, which can't be had here: only the members this project calls.
package com.gomfactory.adpie.sdk;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/** A banner of one slot: K() loads, G() destroys; results and clicks on a loaded banner reach the listener on the main looper. */
public class AdView extends FrameLayout {
    /** The banner listener (minified name as the project calls it). */
    public interface h {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdClicked();
    }

    private String slotId;
    private h listener;
    private boolean loaded;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setClickable(true);
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setAdListener(h listener) {
        this.listener = listener;
    }

    public void K() {
        int error = b_2.errorFor(slotId);
        b_2.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            loaded = error == 0;
            if (loaded) {
                setBackgroundColor(Color.rgb(0, 150, 136));
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(error);
            }
        });
    }

    public void G() {
        destroyed = true;
        loaded = false;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!loaded || listener == null) {
            return handled;
        }
        b_2.post(listener::onAdClicked);
        return true;
    }
}
