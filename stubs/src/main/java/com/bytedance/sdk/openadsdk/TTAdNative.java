// Stand-in for the Pangle SDK (TT open ad SDK), which can't be had here: only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * Ad requests for a slot: a code id that contains "nofill" gets no ad (20001), an empty one is an
 * invalid request (40006), so is any request before a successful init (40000); else one ad. Results
 * reach the listener on the main looper.
 */
public class TTAdNative {
    public static final int ERROR_NO_AD = 20001;
    public static final int ERROR_NOT_INITIALISED = 40000;
    public static final int ERROR_CODE_ID = 40006;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        load(slot, listener::onError, () -> listener.onNativeExpressAdLoad(
                Collections.singletonList(new TTNativeExpressAd(context, slot))));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        load(slot, listener::onError, () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        load(slot, listener::onError, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.codeId));
            listener.onRewardVideoCached();
        });
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        load(slot, listener::onError, () -> listener.onFeedAdLoad(
                Collections.singletonList(new TTFeedAd(context, slot.codeId))));
    }

    private interface ErrorListener {
        void onError(int code, String message);
    }

    private static void load(AdSlot slot, ErrorListener error, Runnable loaded) {
        String codeId = slot.codeId;
        TTAdSdk.post(() -> {
            if (!TTAdSdk.isInitSuccess()) {
                error.onError(ERROR_NOT_INITIALISED, "SDK not initialised");
            } else if (codeId == null || codeId.isEmpty()) {
                error.onError(ERROR_CODE_ID, "empty code id");
            } else if (codeId.contains("nofill")) {
                error.onError(ERROR_NO_AD, "no ad for " + codeId);
            } else {
                loaded.run();
            }
        });
    }
}
