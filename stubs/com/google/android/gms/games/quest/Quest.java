// Stand-in for Google Play Games quests (not served by any registry): a quest of the stand-in's configuration and its state.
package com.google.android.gms.games.quest;

public class Quest {
    public static final int STATE_OPEN = 1;
    public static final int STATE_ACCEPTED = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_EXPIRED = 4;

    private final String questId, name, description;
    private final long endTimestamp;
    private final Milestone milestone;
    int state = STATE_OPEN;
    boolean claimed;

    /**
     * One milestone, reached when eventId has been incremented by targetProgress after the quest
     * was accepted; rewardData is handed back as the milestone's completion reward data.
     */
    public Quest(String questId, String name, String description, long endTimestamp,
            String eventId, long targetProgress, byte[] rewardData) {
        this.questId = questId;
        this.name = name;
        this.description = description;
        this.endTimestamp = endTimestamp;
        this.milestone = new Milestone(questId + "-1", eventId, targetProgress, rewardData.clone());
    }

    public String getQuestId() {
        return questId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public Milestone getCurrentMilestone() {
        return milestone;
    }

    /** An open or accepted quest past its end time is expired. */
    public int getState() {
        if ((state == STATE_OPEN || state == STATE_ACCEPTED) && System.currentTimeMillis() > endTimestamp) {
            return STATE_EXPIRED;
        }
        return state;
    }
}
