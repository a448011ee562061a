// Stand-in for the Fyber Marketplace SDK, which can't be had here: only the members this project calls.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen ad that shows once, watched to its end and closed: impression, the video's end, the
 * reward where a rewarded listener is set, dismissed; on the main looper. A show of a spot that is
 * not ready, or without an Activity, is an error state.
 */
public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private final List<InneractiveFullscreenVideoContentController> contentControllers = new ArrayList<>();
    private InneractiveFullscreenAdEventsListenerWithImpressionData eventsListener;
    private InneractiveFullScreenAdRewardedListener rewardedListener;

    public void setEventsListener(InneractiveFullscreenAdEventsListenerWithImpressionData eventsListener) {
        this.eventsListener = eventsListener;
    }

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener rewardedListener) {
        this.rewardedListener = rewardedListener;
    }

    public void addContentController(InneractiveFullscreenVideoContentController contentController) {
        contentControllers.add(contentController);
    }

    public void show(Activity activity) {
        InneractiveAdSpot shownSpot = spot;
        boolean ready = shownSpot.isReady() && activity != null;
        shownSpot.shown();
        // The whole show runs in one main-looper post with no screen opened, so the impression,
        // video end, reward and dismissal come at once; the real SDK opens its own full-screen
        // activity and waits for the user.
        InneractiveAdManager.post(() -> {
            if (!ready) {
                eventsListener.onAdEnteredErrorState(shownSpot, new AdDisplayError());
                return;
            }
            eventsListener.onAdImpression(shownSpot);
            eventsListener.onAdImpression(shownSpot, shownSpot.impressionData());
            for (InneractiveFullscreenVideoContentController content : contentControllers) {
                content.playToEnd();
            }
            if (rewardedListener != null) {
                rewardedListener.onAdRewarded(shownSpot);
            }
            eventsListener.onAdDismissed(shownSpot);
        });
    }
}
