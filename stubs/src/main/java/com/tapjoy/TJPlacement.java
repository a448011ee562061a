// Stand-in for the Tapjoy SDK, which can't be had here: only the members this project calls.
package com.tapjoy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Content of one placement. A request before connect or for an empty name fails; a name that
 * contains "nofill" succeeds without content; any other gets content, ready at once. A show plays
 * it through as a user who watches and closes: shown, video start and end, dismissed. A placement
 * whose name ends in "-<amount>-<currency>" credits that amount when it is shown, as an offer done.
 */
public class TJPlacement {
    private static final Pattern CREDIT = Pattern.compile("-(\\d+)-([^-]+)$");

    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean contentAvailable;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void requestContent() {
        Tapjoy.post(() -> {
            if (!Tapjoy.isConnected() || name == null || name.isEmpty()) {
                listener.onRequestFailure(this, new TJError(-1, Tapjoy.isConnected() ? "no placement name" : "not connected"));
                return;
            }
            contentAvailable = !name.contains("nofill");
            listener.onRequestSuccess(this);
            if (contentAvailable) {
                listener.onContentReady(this);
            }
        });
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public boolean isContentReady() {
        return contentAvailable;
    }

    public void showContent() {
        if (!contentAvailable) {
            return;
        }
        contentAvailable = false;
        Tapjoy.post(() -> {
            listener.onContentShow(this);
            if (videoListener != null) {
                videoListener.onVideoStart(this);
                videoListener.onVideoComplete(this);
            }
            Matcher credit = CREDIT.matcher(name);
            if (credit.find()) {
                Tapjoy.credit(credit.group(2), Integer.parseInt(credit.group(1)));
            }
            listener.onContentDismiss(this);
        });
    }
}
