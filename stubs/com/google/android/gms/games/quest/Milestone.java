// Stand-in for Google Play Games quests (not served by any registry): the one milestone of a configured quest.
package com.google.android.gms.games.quest;

public class Milestone {
    private final String milestoneId;
    private final String eventId;
    private final long targetProgress;
    private final byte[] rewardData;
    long currentProgress;

    Milestone(String milestoneId, String eventId, long targetProgress, byte[] rewardData) {
        this.milestoneId = milestoneId;
        this.eventId = eventId;
        this.targetProgress = targetProgress;
        this.rewardData = rewardData;
    }

    public String getMilestoneId() {
        return milestoneId;
    }

    public String getEventId() {
        return eventId;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public long getTargetProgress() {
        return targetProgress;
    }

    public byte[] getCompletionRewardData() {
        return rewardData.clone();
    }
}
