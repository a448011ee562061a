// Stand-in for the Tapjoy SDK, which can't be had here: only the members this project calls.
package com.tapjoy;

/** A purchase or reward that content asks the app for. */
public interface TJActionRequest {
    String getRequestId();

    void completed();
}
