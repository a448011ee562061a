// Stand-in for the Vungle SDK (com.vungle.warren), which can't be had here: only the members this project calls.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

/** The initialisation callback. */
public interface InitCallback {
    void onSuccess();

    void onError(VungleException exception);

    void onAutoCacheAdAvailable(String placementId);
}
