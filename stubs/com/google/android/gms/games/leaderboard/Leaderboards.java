// Stand-in for Google Play Games leaderboards (not served by any registry): the best score submitted to each leaderboard is kept in memory.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Leaderboards {
    public static final String ACTION_SHOW = "com.google.android.gms.games.stub.SHOW_LEADERBOARD";
    /** Best score per leaderboard id, kept for the whole process. */
    public static final Map<String, Long> best = new ConcurrentHashMap<String, Long>();

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        best.merge(leaderboardId, score, Math::max);
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent(ACTION_SHOW).putExtra("leaderboard", leaderboardId);
    }
}
