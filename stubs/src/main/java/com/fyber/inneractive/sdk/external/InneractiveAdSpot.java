// Stand-in for the Fyber Marketplace SDK, which can't be had here: only the members this project calls.
package com.fyber.inneractive.sdk.external;

/**
 * One ad placement: a spot id that contains "nofill" gets NO_FILL, an empty one INVALID_INPUT, a
 * request before the SDK started SDK_NOT_INITIALIZED; otherwise the spot's unit controller holds a
 * ready ad. Results reach the listener on the main looper.
 */
public class InneractiveAdSpot {
    private InneractiveUnitController controller;
    private RequestListener requestListener;
    private String spotId;
    private boolean ready;
    private boolean destroyed;

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    public void addUnitController(InneractiveUnitController controller) {
        this.controller = controller;
        controller.spot = this;
    }

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public void requestAd(InneractiveAdRequest request) {
        spotId = request.spotId;
        InneractiveErrorCode error = !InneractiveAdManager.wasInitialized() ? InneractiveErrorCode.SDK_NOT_INITIALIZED
                : spotId == null || spotId.isEmpty() ? InneractiveErrorCode.INVALID_INPUT
                : spotId.contains("nofill") ? InneractiveErrorCode.NO_FILL : null;
        InneractiveAdManager.post(() -> {
            if (destroyed || requestListener == null) {
                return;
            }
            ready = error == null;
            if (ready) {
                requestListener.onInneractiveSuccessfulAdRequest(this);
            } else {
                requestListener.onInneractiveFailedAdRequest(this, error);
            }
        });
    }

    public InneractiveUnitController getSelectedUnitController() {
        return ready ? controller : null;
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }

    /** The ad is used up by its show. */
    void shown() {
        ready = false;
    }

    ImpressionData impressionData() {
        return new ImpressionData(spotId);
    }
}
