// Stand-in for Google Play Games services (not served by any registry): entry points to the in-memory games services.
package com.google.android.gms.games;

import android.view.View;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Games {
    public static final Api API = new Api("games");
    public static final Scope SCOPE_GAMES = new Scope("games");

    public static final com.google.android.gms.games.snapshot.Snapshots Snapshots =
            new com.google.android.gms.games.snapshot.Snapshots();
    public static final com.google.android.gms.games.achievement.Achievements Achievements =
            new com.google.android.gms.games.achievement.Achievements();
    public static final com.google.android.gms.games.leaderboard.Leaderboards Leaderboards =
            new com.google.android.gms.games.leaderboard.Leaderboards();
    public static final com.google.android.gms.games.quest.Quests Quests =
            new com.google.android.gms.games.quest.Quests();
    public static final com.google.android.gms.games.event.Events Events =
            new com.google.android.gms.games.event.Events();

    private Games() {
    }

    /**
     * Returns nothing and calls disconnect on the client, where Play Games' signOut returns a
     * PendingResult of Status.
     */
    public static void signOut(GoogleApiClient client) {
        client.disconnect();
    }

    /** The stand-in shows no popups. */
    public static void setViewForPopups(GoogleApiClient client, View view) {
    }
}
