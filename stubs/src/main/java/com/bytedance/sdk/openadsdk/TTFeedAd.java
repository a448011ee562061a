// Stand-in for the Pangle SDK (TT open ad SDK), which can't be had here: only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * A feed (native) ad of one code id: title, description and button text name it; icon and image are solid-colour
 * PNG files computed from it (file URLs), a code id that contains "video" is a video ad (mode 5) whose
 * ad view is a solid view. Registered views report clicks; the show is reported on registering.
 */
public class TTFeedAd implements TTNativeAd {
    private final Context context;
    private final String codeId;
    private final boolean video;

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    TTFeedAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
        this.video = codeId.contains("video");
    }

    /**
     * Only onVideoLoad is ever called here, and only for video ads, unlike Pangle, which also
     * reports playback events as the video plays.
     */
    public void setVideoAdListener(VideoAdListener listener) {
        if (video) {
            TTAdSdk.post(() -> listener.onVideoLoad(this));
        }
    }

    public String getTitle() {
        return "Title of " + codeId;
    }

    public String getDescription() {
        return "Description of " + codeId;
    }

    public String getButtonText() {
        return "Open " + codeId;
    }

    public TTImage getIcon() {
        return image("icon", Color.rgb(255, 152, 0));
    }

    public int getImageMode() {
        return video ? 5 : 3;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(image("image", Color.rgb(76, 175, 80)));
    }

    public View getAdView() {
        if (!video) {
            return null;
        }
        View view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(156, 39, 176));
        return view;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> TTAdSdk.post(() -> listener.onAdClicked(v, this)));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> TTAdSdk.post(() -> listener.onAdCreativeClick(v, this)));
        }
        TTAdSdk.post(() -> listener.onAdShow(this));
    }

    /** A 16x16 PNG of one colour, written once to the cache directory; null (not valid) if it can't be written. */
    private TTImage image(String kind, int color) {
        File file = new File(context.getCacheDir(), "pangle-" + kind + "-" + Integer.toHexString(codeId.hashCode()) + ".png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                return new TTImage(null);
            }
        }
        return new TTImage(file.toURI().toString());
    }
}
