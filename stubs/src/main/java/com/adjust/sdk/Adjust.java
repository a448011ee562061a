// Stand-in for the Adjust SDK, which can't be had here: only the members this project calls.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Records each session call that reaches it ("onResume", "onPause"), for a run to read. */
public final class Adjust {
    private static final List<String> received = new ArrayList<>();

    private Adjust() {
    }

    public static void onResume() {
        // Here the call is only recorded and logged, unlike Adjust, which tracks the session.
        record("onResume");
    }

    public static void onPause() {
        record("onPause");
    }

    private static synchronized void record(String call) {
        received.add(call);
        Log.i("Adjust", call);
    }

    public static synchronized List<String> received() {
        return new ArrayList<>(received);
    }
}
