// Stand-in for Google's User Messaging Platform (UMP consent form), which can't be had here: only the members this project calls.
package com.google.android.ump;

/** Why a consent request, form load or form show did not succeed. */
public class FormError {
    /** The error codes that this stand-in answers with. */
    public interface ErrorCode {
        int INTERNET_ERROR = 2;
        int INVALID_OPERATION = 3;
    }

    private final int errorCode;
    private final String message;

    FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
