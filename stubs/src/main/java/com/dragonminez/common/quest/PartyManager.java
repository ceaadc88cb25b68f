// Stand-in for the host mod: parties of players, kept as member UUIDs in each member's quest data.
package com.dragonminez.common.quest;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PartyManager {

    private static PlayerQuestData data(ServerPlayer player) {
        StatsData sd = StatsProvider.get(StatsCapability.INSTANCE, player).resolve().orElse(null);
        return sd == null ? null : sd.getPlayerQuestData();
    }

    /** Every online member of the player's party, the player included; empty when not in a party. */
    public static List<ServerPlayer> getAllPartyMembers(ServerPlayer player) {
        List<ServerPlayer> members = new ArrayList<>();
        PlayerQuestData qd = player == null ? null : data(player);
        if (qd == null || !qd.isInParty()) return members;
        for (UUID id : qd.getPartyMemberIds()) {
            ServerPlayer p = id.equals(player.m_20148_()) ? player
                    : player.m_20194_() == null ? null : player.m_20194_().m_6846_().m_11259_(id);
            if (p != null) members.add(p);
        }
        return members;
    }

    /** Adds member to leader's party (creating it), and updates every member's list. */
    public static void joinParty(ServerPlayer leader, ServerPlayer member) {
        leaveParty(member);
        Set<UUID> ids = data(leader).getPartyMemberIds();
        ids.add(leader.m_20148_());
        ids.add(member.m_20148_());
        for (ServerPlayer p : getAllPartyMembers(leader)) {
            Set<UUID> other = data(p).getPartyMemberIds();
            if (other != ids) {
                other.clear();
                other.addAll(ids);
            }
        }
    }

    public static void leaveParty(ServerPlayer player) {
        UUID self = player.m_20148_();
        for (ServerPlayer p : getAllPartyMembers(player)) {
            Set<UUID> ids = data(p).getPartyMemberIds();
            ids.remove(self);
            if (ids.size() < 2) ids.clear();
        }
        data(player).getPartyMemberIds().clear();
    }
}
