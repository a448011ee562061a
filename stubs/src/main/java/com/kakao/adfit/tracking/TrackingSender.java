// Stand-in for the AdFit SDK (Kakao), which can't be had here: only the members this project calls.
package com.kakao.adfit.tracking;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends tracking pings: one GET per URL, in order, off the caller's thread. */
public final class TrackingSender {
    private static TrackingSender instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TrackingSender() {
    }

    public static synchronized TrackingSender getInstance(Context context) {
        if (instance == null) {
            instance = new TrackingSender();
        }
        return instance;
    }

    public void send(List<String> urls) {
        for (String url : new ArrayList<>(urls)) {
            executor.execute(() -> get(url));
        }
    }

    private static void get(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setConnectTimeout(3_000);
                connection.setReadTimeout(3_000);
                Log.d("TrackingSender", url + " -> " + connection.getResponseCode());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.w("TrackingSender", url, e);
        }
    }
}
