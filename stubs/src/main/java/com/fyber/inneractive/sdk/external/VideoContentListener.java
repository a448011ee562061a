// Stand-in for the Fyber Marketplace SDK, which can't be had here: only the members this project calls.
package com.fyber.inneractive.sdk.external;

public interface VideoContentListener {
    void onCompleted();

    void onPlayerError();

    void onProgress(int totalTime, int positionTime);
}
