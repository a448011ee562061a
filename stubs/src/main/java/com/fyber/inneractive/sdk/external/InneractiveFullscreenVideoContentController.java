// Stand-in for the Fyber Marketplace SDK, which can't be had here: only the members this project calls.
package com.fyber.inneractive.sdk.external;

/** The video of a full-screen ad, played to its end by the show. */
public class InneractiveFullscreenVideoContentController {
    private static final int VIDEO_SECONDS = 30;

    private VideoContentListener eventsListener;

    public void setEventsListener(VideoContentListener eventsListener) {
        this.eventsListener = eventsListener;
    }

    /** No overlay is drawn here. */
    public void setOverlayOutside(boolean outside) {
    }

    void playToEnd() {
        if (eventsListener != null) {
            // One fixed 30-second progress call; the real player reports progress as it plays.
            eventsListener.onProgress(VIDEO_SECONDS, VIDEO_SECONDS);
            eventsListener.onCompleted();
        }
    }
}
