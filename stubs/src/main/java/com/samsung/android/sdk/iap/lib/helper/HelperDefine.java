// Stand-in for the Samsung in-app purchase helper library, which can't be had here: only the members this project calls.
package com.samsung.android.sdk.iap.lib.helper;

public final class HelperDefine {
    private HelperDefine() {
    }

    /** How the store answers: for real, as a test (the same here: the stand-in never pays), or failing every request. */
    public enum OperationMode {
        OPERATION_MODE_PRODUCTION,
        OPERATION_MODE_TEST,
        OPERATION_MODE_TEST_FAILURE
    }
}
