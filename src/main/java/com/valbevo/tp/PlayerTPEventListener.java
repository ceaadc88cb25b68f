/*
 * Forge event handlers that connect game events to the personal TP bonus kept by PlayerTPManager.
 * A finished quest decides whether its saga is now complete and, if so, awards the player and
 * their party. A death clone carries the stored NBT_ROOT data over to the new entity. Login
 * catches up on unawarded sagas and pushes alignment, game style, form tiers and roster data to
 * the client, while respawn and dimension changes resend the bonus packet.
 */
package com.valbevo.tp;

import com.valbevo.PlayerRosterTracker;
import com.valbevo.gamestyle.GameStyle;
import com.valbevo.gamestyle.GameStyleManager;
import com.valbevo.gamestyle.LinearFormScalingManager;
import com.valbevo.network.ArcosianNetwork;
import com.valbevo.network.OpenGameStyleScreenS2C;
import com.valbevo.network.SyncGameStyleS2C;
import com.valbevo.war.WarTeamManager;
import com.dragonminez.common.events.DMZEvent;
import com.dragonminez.common.quest.Quest;
import com.dragonminez.common.quest.Saga;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PlayerTPEventListener {

    @SubscribeEvent
    public void onQuestCompleted(DMZEvent.QuestCompletedEvent event) {
        ServerPlayer player = event.getPlayer();
        if (player == null) return;

        Saga saga = event.getSaga();
        if (saga == null) return;

        // Check if saga is complete
        boolean isComplete = saga.isCompleted();
        
        // A saga counts as complete when isCompleted() says so, or when the quest just finished is
        // the saga's last quest, compared by id; this catches the final quest even if the saga
        // flag has not yet been set.
        if (!isComplete) {
            List<Quest> quests = saga.getQuests();
            if (quests != null && !quests.isEmpty()) {
                Quest lastQuest = quests.get(quests.size() - 1);
                if (lastQuest != null) {
                    Quest completedQuest = event.getQuest();
                    if (completedQuest != null && lastQuest.getId() == completedQuest.getId()) {
                        isComplete = true;
                    }
                }
            }
        }

        if (isComplete) {
            // onSagaCompleted returns false when the saga's normalized id is already recorded, so
            // repeated events for the same saga never pay twice.
            PlayerTPManager.onSagaCompleted(player, saga.getId(), saga.getName());

            // Also award party members (if any)
            List<ServerPlayer> members = event.getPartyMembers();
            if (members != null && !members.isEmpty()) {
                for (ServerPlayer member : members) {
                    if (member == null) continue;
                    // Null entries and any member whose m_20148_ matches the completing player's
                    // are skipped, since that player was handled just above.
                    if (!member.m_20148_().equals(player.m_20148_())) {
                        PlayerTPManager.onSagaCompleted(member, saga.getId(), saga.getName());
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        // On player death (clone with wasDeath=true), ensure persistent data is copied back to the new entity
        if (event.isWasDeath()) {
            // Only death clones copy data: the old entity's NBT_ROOT compound is written onto the
            // new one so the bonus and completed-saga list survive. Without this, the new entity
            // would read a bonus of 0 and could be paid again for the same sagas.
            CompoundTag original = event.getOriginal().getPersistentData().m_128469_(PlayerTPManager.NBT_ROOT);
            if (original != null && !original.m_128456_()) {
                event.getEntity().getPersistentData().m_128365_(PlayerTPManager.NBT_ROOT, original.m_6426_());
            }
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Pending sagas are awarded first; each award already sends its own bonus packet.
        if (event.getEntity() instanceof ServerPlayer player) {
            // Ensure any batched or un-notified sagas are processed
            PlayerTPManager.checkAndAwardPendingSagas(player);

            // Send sync packet to client
            WarTeamManager.syncAlignment(player);

            // Sync GameStyle choices and trigger selection screen if unset
            try {
                // Each optional step sits in its own try block that swallows exceptions, so a
                // failure in game style, tier sync or roster lookup does not skip the steps after
                // it. An UNSET style opens the selection screen after the sync packet.
                GameStyle style = GameStyleManager.getGameStyle(player.m_20194_().m_129880_(Level.f_46428_));
                ArcosianNetwork.sendToPlayer(player, new SyncGameStyleS2C(style.name()));
                if (style == GameStyle.UNSET) {
                    ArcosianNetwork.sendToPlayer(player, new OpenGameStyleScreenS2C());
                }
            } catch (Exception ignored) {}

            // Sync linear form scaling tiers
            try {
                LinearFormScalingManager.syncAllTiers(player);
            } catch (Exception ignored) {}

            // Record the player's race and class in the roster
            try {
                // The roster entry is recorded only when the stats capability resolves, its status
                // shows a created character and a character exists; counts are sent below either
                // way.
                LazyOptional<StatsData> capLazy = StatsProvider.get(StatsCapability.INSTANCE, player);
                if (capLazy.isPresent() && capLazy.resolve().isPresent()) {
                    StatsData data = capLazy.resolve().get();
                    if (data.getStatus() != null && data.getStatus().isHasCreatedCharacter()) {
                        com.dragonminez.common.stats.character.Character character = data.getCharacter();
                        if (character != null) {
                            PlayerRosterTracker.recordPlayer(player, character.getRaceName(),
                                    character.getCharacterClass());
                        }
                    }
                }
            } catch (Exception ignored) {}

            // Send current roster counts to the joining player
            PlayerRosterTracker.sendCountsTo(player);
        }
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Resends the personal and alignment multipliers from the stored NBT.
            PlayerTPManager.syncToClient(player);
        }
    }

    @SubscribeEvent
    public void onPlayerChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Sends the same packet as on respawn.
            PlayerTPManager.syncToClient(player);
        }
    }
}
