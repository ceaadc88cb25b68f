// Stand-in for the host mod: the host's Forge events (quest completion) posted on MinecraftForge.EVENT_BUS.
package com.dragonminez.common.events;

import com.dragonminez.common.quest.Quest;
import com.dragonminez.common.quest.Saga;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class DMZEvent extends Event {

    /** A player completed a quest; the saga is the player's view (isCompleted = every quest done). */
    public static class QuestCompletedEvent extends DMZEvent {
        private final ServerPlayer player;
        private final Saga saga;
        private final Quest quest;
        private final List<ServerPlayer> partyMembers;

        public QuestCompletedEvent(ServerPlayer player, Saga saga, Quest quest, List<ServerPlayer> partyMembers) {
            this.player = player;
            this.saga = saga;
            this.quest = quest;
            this.partyMembers = partyMembers;
        }

        public ServerPlayer getPlayer() { return player; }
        public Saga getSaga() { return saga; }
        public Quest getQuest() { return quest; }
        public List<ServerPlayer> getPartyMembers() { return partyMembers; }
    }
}
