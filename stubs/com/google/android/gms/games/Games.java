/*
 * Stand-in for Google Play games (the service is not rebuilt): the leaderboard and achievement
 * screens are intents of their own actions, and scores and unlocks are logged.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Games {
    private static final String TAG = "Games";
    public static final Api<Void> API = new Api<Void>();
    public static final Scope SCOPE_GAMES = new Scope();

    public static void signOut(GoogleApiClient client) {
        Log.d(TAG, "signOut");
    }

    public static final class Leaderboards {
        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }

        /**
         * Only logs; the real call sends the score to Play games services.
         */
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Log.d(TAG, "submitScore " + leaderboardId + " " + score);
        }
    }

    public static final class Achievements {
        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }

        public static void unlock(GoogleApiClient client, String achievementId) {
            Log.d(TAG, "unlock " + achievementId);
        }
    }
}
