// Stand-in for the Adpie SDK, which can't be had here: only the members this project calls.
package com.gomfactory.adpie.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The SDK object: the instance, whether it is initialised, initialisation with a media id. */
public class AdPieSDK {
    static final int ERROR_NO_FILL = 100;
    static final int ERROR_INVALID_REQUEST = 101;

    private static final AdPieSDK INSTANCE = new AdPieSDK();

    private String mediaId;

    public static AdPieSDK getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return mediaId != null;
    }

    public void initialize(Context context, String mediaId) {
        if (mediaId != null && !mediaId.isEmpty()) {
            this.mediaId = mediaId;
        }
    }

    /** The load result for a slot: 0 filled, 100 no fill ("nofill" in the id), 101 no slot or SDK not initialised. */
    static int errorFor(String slotId) {
        if (!INSTANCE.isInitialized() || slotId == null || slotId.isEmpty()) {
            return ERROR_INVALID_REQUEST;
        }
        // No ad server is asked, unlike the real SDK, which requests the ad over the network.
        return slotId.contains("nofill") ? ERROR_NO_FILL : 0;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
