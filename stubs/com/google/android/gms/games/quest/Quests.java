// Stand-in for Google Play Games quests (not served by any registry): quests come from the stand-in's configuration and their state is kept in memory.
package com.google.android.gms.games.quest;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Quests {
    public static final int SELECT_OPEN = Quest.STATE_OPEN;
    public static final int SELECT_ACCEPTED = Quest.STATE_ACCEPTED;
    /** Completed quests whose milestone has not been claimed yet. */
    public static final int SELECT_COMPLETED_UNCLAIMED = 101;
    public static final int[] SELECT_ALL_QUESTS = {
            Quest.STATE_OPEN, Quest.STATE_ACCEPTED, Quest.STATE_COMPLETED, Quest.STATE_EXPIRED};
    public static final int SORT_ORDER_ENDING_SOON_FIRST = 1;
    public static final String ACTION_SHOW = "com.google.android.gms.games.stub.SHOW_QUESTS";
    /** Names the JSON file of the quests on offer; a file not read before replaces them. */
    public static final String CONFIG_PROPERTY = "gms.stub.quests";

    /**
     * The quests on offer and their state, kept for the whole process. They are read from the file
     * that the system property gms.stub.quests names, a JSON array of objects {"id", "name",
     * "description", "end" (ms since the epoch), "event", "target", "reward" (array of byte values)}.
     */
    private static final List<Quest> QUESTS = new ArrayList<Quest>();
    private static String configRead;
    private static QuestUpdateListener listener;

    public interface LoadQuestsResult extends Result {
        QuestBuffer getQuests();
    }

    public interface ClaimMilestoneResult extends Result {
        Quest getQuest();
    }

    public interface AcceptQuestResult extends Result {
    }

    private static final class Answer implements LoadQuestsResult, ClaimMilestoneResult, AcceptQuestResult {
        private final Status status;
        private final Quest quest;
        private final QuestBuffer buffer;

        Answer(int statusCode, Quest quest, QuestBuffer buffer) {
            this.status = new Status(statusCode);
            this.quest = quest;
            this.buffer = buffer;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public Quest getQuest() {
            return quest;
        }

        @Override
        public QuestBuffer getQuests() {
            return buffer;
        }
    }

    private static synchronized List<Quest> quests() {
        String path = System.getProperty(CONFIG_PROPERTY);
        if (path != null && !path.equals(configRead)) {
            configRead = path;
            QUESTS.clear();
            readConfig(new File(path));
        }
        return QUESTS;
    }

    private static void readConfig(File file) {
        try {
            byte[] data = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            try {
                int read = 0;
                while (read < data.length) read += in.read(data, read, data.length - read);
            } finally {
                in.close();
            }
            JSONArray list = new JSONArray(new String(data, "UTF-8"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject q = list.getJSONObject(i);
                JSONArray r = q.getJSONArray("reward");
                byte[] reward = new byte[r.length()];
                for (int j = 0; j < reward.length; j++) reward[j] = (byte) r.getInt(j);
                QUESTS.add(new Quest(q.getString("id"), q.getString("name"), q.getString("description"),
                        q.getLong("end"), q.getString("event"), q.getLong("target"), reward));
            }
        } catch (Exception e) {
            // A missing or malformed configuration file throws from whichever call first reads it,
            // whether load, accept, claim or onEvent. The real service takes its quests from the
            // server rather than from a file.
            throw new IllegalStateException("Cannot read the quests of " + file, e);
        }
    }

    private static boolean selected(Quest quest, int selector) {
        if (selector == SELECT_COMPLETED_UNCLAIMED) {
            return quest.getState() == Quest.STATE_COMPLETED && !quest.claimed;
        }
        return quest.getState() == selector;
    }

    private static Quest find(String questId) {
        for (Quest q : quests()) {
            if (q.getQuestId().equals(questId)) return q;
        }
        return null;
    }

    /**
     * The client and forceReload are ignored, and the answer is built before this returns. The
     * real Quests loads from the Play Games server and needs a connected client.
     */
    public synchronized PendingResult<LoadQuestsResult> load(GoogleApiClient client, int[] questSelectors,
            int sortOrder, boolean forceReload) {
        List<Quest> chosen = new ArrayList<Quest>();
        for (Quest q : quests()) {
            for (int selector : questSelectors) {
                if (selected(q, selector)) {
                    chosen.add(q);
                    break;
                }
            }
        }
        if (sortOrder == SORT_ORDER_ENDING_SOON_FIRST) {
            Collections.sort(chosen, new Comparator<Quest>() {
                @Override
                public int compare(Quest a, Quest b) {
                    return Long.compare(a.getEndTimestamp(), b.getEndTimestamp());
                }
            });
        }
        return new PendingResult<LoadQuestsResult>(
                new Answer(GamesStatusCodes.STATUS_OK, null, new QuestBuffer(chosen)));
    }

    /** An open quest becomes accepted; its progress counts from now. */
    public synchronized PendingResult<AcceptQuestResult> accept(GoogleApiClient client, String questId) {
        Quest q = find(questId);
        if (q == null || q.getState() != Quest.STATE_OPEN) {
            return new PendingResult<AcceptQuestResult>(new Answer(CommonStatusCodes.ERROR, q, null));
        }
        q.state = Quest.STATE_ACCEPTED;
        q.getCurrentMilestone().currentProgress = 0;
        return new PendingResult<AcceptQuestResult>(new Answer(GamesStatusCodes.STATUS_OK, q, null));
    }

    /** A completed quest's milestone can be claimed once. */
    public synchronized PendingResult<ClaimMilestoneResult> claim(GoogleApiClient client, String questId,
            String milestoneId) {
        Quest q = find(questId);
        if (q == null || q.getState() != Quest.STATE_COMPLETED || q.claimed
                || !q.getCurrentMilestone().getMilestoneId().equals(milestoneId)) {
            return new PendingResult<ClaimMilestoneResult>(new Answer(CommonStatusCodes.ERROR, q, null));
        }
        q.claimed = true;
        return new PendingResult<ClaimMilestoneResult>(new Answer(GamesStatusCodes.STATUS_OK, q, null));
    }

    /** Kept until another listener is registered, for a rebuilt client too. */
    public synchronized void registerQuestUpdateListener(GoogleApiClient client, QuestUpdateListener questListener) {
        listener = questListener;
    }

    /** The stand-in shows no popups. */
    public void showStateChangedPopup(GoogleApiClient client, String questId) {
    }

    public Intent getQuestsIntent(GoogleApiClient client, int[] questSelectors) {
        return new Intent(ACTION_SHOW).putExtra("selectors", questSelectors);
    }

    /**
     * Called by Events.increment: moves on each accepted quest of that event, and tells the
     * listener, on the main looper, of each one that reaches its target.
     */
    public synchronized void onEvent(String eventId, long amount) {
        for (final Quest q : quests()) {
            Milestone m = q.getCurrentMilestone();
            if (q.getState() != Quest.STATE_ACCEPTED || !m.getEventId().equals(eventId)) continue;
            m.currentProgress = Math.min(m.currentProgress + amount, m.getTargetProgress());
            if (m.currentProgress < m.getTargetProgress()) continue;
            q.state = Quest.STATE_COMPLETED;
            final QuestUpdateListener l = listener;
            if (l != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        l.onQuestCompleted(q);
                    }
                });
            }
        }
    }
}
