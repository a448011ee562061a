/*
 * Holds a mutable error result: an integer code, its message, extra text and an enabled flag.
 */
package com.samsung.android.sdk.iap.lib.result;

public class ErrorInfo {
    private String extraString = "";
    private boolean enabled = false;
    private int errorCode = 0;
    private String errorString = "";

    /**
     * Joins the first three into a labeled multi-line string; with defaults this shows code 0 and
     * empty text after each label.
     */
    public String describe() {
        return "ErrorCode    : " + getErrorCode() + "\nErrorString  : " + getErrorString() + "\nExtraString  : " + getExtraString();
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorString() {
        return this.errorString;
    }

    public String getExtraString() {
        return this.extraString;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    /**
     * Code and message change together; the extra text and the flag are left as they are.
     */
    public void setError(int i, String str) {
        this.errorCode = i;
        this.errorString = str;
    }

    public void setExtraString(String str) {
        this.extraString = str;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }
}
