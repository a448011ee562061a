// Stand-in for the Tapjoy SDK, which can't be had here: only the members this project calls.
package com.tapjoy;

public class TJError {
    public final int code;
    public final String message;

    TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
