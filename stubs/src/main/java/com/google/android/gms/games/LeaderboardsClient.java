// Stand-in for Google Play Games v1 (play-services-games), which can't be had here: only the members this project calls.
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LeaderboardsClient {
    /** The leaderboards screen's action; its extra SCORES lists "leaderboard id=best score". */
    public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final String SCORES = "scores";
    private static final String PREFIX = "best:";

    private final SharedPreferences store;

    LeaderboardsClient(SharedPreferences store) {
        this.store = store;
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        List<String> scores = new ArrayList<>();
        for (Map.Entry<String, ?> entry : new TreeMap<>(store.getAll()).entrySet()) {
            if (entry.getKey().startsWith(PREFIX)) {
                scores.add(entry.getKey().substring(PREFIX.length()) + "=" + entry.getValue());
            }
        }
        return Tasks.forResult(new Intent(ACTION_SHOW).putExtra(SCORES, scores.toArray(new String[0])));
    }

    /** Keeps the player's best score on the leaderboard. */
    public void submitScore(String leaderboardId, long score) {
        String key = PREFIX + leaderboardId;
        // The contains check lets a first score below 0 be kept; the real service also keeps daily
        // and weekly bests, not one.
        if (!store.contains(key) || store.getLong(key, 0) < score) {
            store.edit().putLong(key, score).commit();
        }
    }
}
