// Stand-in for Google Play Games events (not served by any registry): event counts are kept in memory and move the accepted quests on.
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Events {
    /** Total per event id, kept for the whole process. */
    public static final Map<String, Long> counts = new ConcurrentHashMap<String, Long>();

    public void increment(GoogleApiClient client, String eventId, int incrementAmount) {
        counts.merge(eventId, (long) incrementAmount, Long::sum);
        Games.Quests.onEvent(eventId, incrementAmount);
    }
}
