// Stand-in for the InMobi SDK, which can't be had here: only the members this project calls.
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;

import com.inmobi.sdk.InMobiSdk;

/** Why a load failed. */
public class InMobiAdRequestStatus {
    public enum StatusCode { NO_FILL, REQUEST_INVALID }

    private final StatusCode code;

    InMobiAdRequestStatus(StatusCode code) {
        this.code = code;
    }

    /** The message. */
    public String getMessage() {
        // This gives the code's name as the message, whereas the real status carries descriptive
        // text.
        return code.name();
    }

    /** The status code. */
    public StatusCode getStatusCode() {
        return code;
    }

    /**
     * Posts a load's outcome for a placement to the main looper: null (filled) for a positive
     * placement of an initialised SDK whose account id has no "nofill", else the failure.
     */
    static void post(long placementId, java.util.function.Consumer<InMobiAdRequestStatus> result) {
        String accountId = InMobiSdk.accountId();
        new Handler(Looper.getMainLooper()).post(() -> result.accept(accountId == null || placementId <= 0
                ? new InMobiAdRequestStatus(StatusCode.REQUEST_INVALID)
                : accountId.contains("nofill") ? new InMobiAdRequestStatus(StatusCode.NO_FILL) : null));
    }
}
