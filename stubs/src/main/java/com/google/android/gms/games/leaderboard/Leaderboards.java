// Stand-in for Google Play Games' leaderboards (not on any registry here): one player on this
// device, so each leaderboard keeps that player's best raw score in the client's store under
// "leaderboard/" and the id. The screen is an Intent whose action names it.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public class Leaderboards {
    public static class SubmitScoreResult {
    }

    public static class LoadPlayerScoreResult {
        private final LeaderboardScore score;

        LoadPlayerScoreResult(LeaderboardScore score) {
            this.score = score;
        }

        public LeaderboardScore getScore() {
            return score;
        }
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
                .putExtra("leaderboardId", leaderboardId);
    }

    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client,
            String leaderboardId, long score) {
        SharedPreferences store = client.getStore();
        String key = "leaderboard/" + leaderboardId;
        if (!store.contains(key) || score > store.getLong(key, 0)) {
            store.edit().putLong(key, score).apply();
        }
        return new PendingResult<>(new SubmitScoreResult());
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
            GoogleApiClient client, String leaderboardId, int timeSpan, int collection) {
        SharedPreferences store = client.getStore();
        String key = "leaderboard/" + leaderboardId;
        LeaderboardScore score = client.isConnected() && store.contains(key)
                ? new LeaderboardScore(store.getLong(key, 0)) : null;
        return new PendingResult<>(new LoadPlayerScoreResult(score));
    }
}
