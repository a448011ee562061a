// Stand-in for the Samsung in-app purchase helper library, which can't be had here: only the members this project calls.
package com.samsung.android.sdk.iap.lib.g;

import com.samsung.android.sdk.iap.lib.result.ErrorInfo;

/** What a request task tells its helper: where its outcome is written, and that it finished. */
public interface IapHelper2 {
    void setErrorInfo(ErrorInfo errorInfo);

    void onTaskFinished();
}
