// Stand-in for Google Play Games v1 (play-services-games), which can't be had here: only the members this project calls.
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.TreeSet;

public class AchievementsClient {
    /** The achievements screen's action; its extra UNLOCKED lists the unlocked achievement ids. */
    public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String UNLOCKED = "unlocked";

    private final SharedPreferences store;

    AchievementsClient(SharedPreferences store) {
        this.store = store;
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW).putExtra(UNLOCKED, unlocked().toArray(new String[0])));
    }

    /**
     * Stores any id locally, whether or not the achievement exists; the real client reports it to
     * Play Games services.
     */
    public void unlock(String id) {
        Set<String> unlocked = unlocked();
        unlocked.add(id);
        store.edit().putStringSet(UNLOCKED, unlocked).commit();
    }

    private Set<String> unlocked() {
        return new TreeSet<>(store.getStringSet(UNLOCKED, new TreeSet<String>()));
    }
}
