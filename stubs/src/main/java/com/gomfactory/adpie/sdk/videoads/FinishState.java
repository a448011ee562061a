// Stand-in for the Adpie SDK, which can't be had here: only the members this project calls.
package com.gomfactory.adpie.sdk.videoads;

public enum FinishState {
    ERROR,
    SKIPPED,
    COMPLETED
}
