// Stand-in for Google Play Games quests (not served by any registry): told on the main looper when an accepted quest reaches its target.
package com.google.android.gms.games.quest;

public interface QuestUpdateListener {
    void onQuestCompleted(Quest quest);
}
