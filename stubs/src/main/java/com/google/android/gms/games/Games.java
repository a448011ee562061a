// Stand-in for Google Play Games v1 (play-services-games), which can't be had here: only the members this project calls.
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

/** The player's achievements and best leaderboard scores are kept in the app's own preferences. */
public final class Games {
    public static final Scope SCOPE_GAMES_LITE = new Scope("https://www.googleapis.com/auth/games_lite");

    private Games() {
    }

    /**
     * Ignores the account, so all accounts share one store; real clients act for the given player.
     */
    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        return new AchievementsClient(store(context));
    }

    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        return new LeaderboardsClient(store(context));
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("play-games-stand-in", Context.MODE_PRIVATE);
    }
}
