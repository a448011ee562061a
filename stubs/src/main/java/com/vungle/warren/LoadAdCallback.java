// Stand-in for the Vungle SDK (com.vungle.warren), which can't be had here: only the members this project calls.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

/** The load callback. */
public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
