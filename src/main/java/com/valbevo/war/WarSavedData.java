/*
 * Persists war data across restarts: team records per player UUID and a newest-first list of past
 * war rankings, kept in one instance stored under FILE_NAME. Each nested record converts itself to
 * and from a CompoundTag, and load and m_7176_ wrap them in the teams and pastWars lists. The
 * mutators here call m_77762_ after a change, while the getters return the live collections.
 */
package com.valbevo.war;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class WarSavedData extends SavedData {

    public static final String FILE_NAME = "valbevo_war_data";

    /**
     * Strings start empty; placements are kept as a list of compounds, each holding one entry
     * string, and are read back in saved order.
     */
    public static class WarRankEntry {
        public String date = "";
        public String duration = "";
        public String code = "";
        public String winnerName = "";
        public List<String> placements = new ArrayList<>();

        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("date", date);
            tag.m_128359_("duration", duration);
            tag.m_128359_("code", code);
            tag.m_128359_("winnerName", winnerName);
            ListTag placementList = new ListTag();
            for (String p : placements) {
                CompoundTag pTag = new CompoundTag();
                pTag.m_128359_("entry", p);
                placementList.add(pTag);
            }
            tag.m_128365_("placements", placementList);
            return tag;
        }

        public static WarRankEntry load(CompoundTag tag) {
            WarRankEntry entry = new WarRankEntry();
            entry.date = tag.m_128461_("date");
            entry.duration = tag.m_128461_("duration");
            entry.code = tag.m_128461_("code");
            entry.winnerName = tag.m_128461_("winnerName");
            ListTag placementList = tag.m_128437_("placements", 10);
            for (int i = 0; i < placementList.size(); i++) {
                entry.placements.add(placementList.m_128728_(i).m_128461_("entry"));
            }
            return entry;
        }
    }

    public static class PlayerTeamData {
        /**
         * New records are NEUTRAL with both multipliers at -1.0 and both flags false. load keeps
         * -1.0 for a missing multiplier key and NEUTRAL for a missing team key.
         */
        public TeamType team = TeamType.NEUTRAL;
        public long lastSwitchMillis = 0;
        public double raceBaseMultiplier = -1.0;
        public double currentAlignmentMultiplier = -1.0;
        public boolean hasEverBeenHero = false;
        public boolean isProtagonist = false;

        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            // Saved by constant name and read with valueOf, so a renamed constant or bad text
            // makes load fall back to NEUTRAL through the caught exception.
            tag.m_128359_("team", team.name());
            tag.m_128356_("lastSwitchMillis", lastSwitchMillis);
            tag.m_128347_("raceBaseMultiplier", raceBaseMultiplier);
            tag.m_128347_("currentAlignmentMultiplier", currentAlignmentMultiplier);
            tag.m_128379_("hasEverBeenHero", hasEverBeenHero);
            tag.m_128379_("isProtagonist", isProtagonist);
            return tag;
        }

        public static PlayerTeamData load(CompoundTag tag) {
            PlayerTeamData data = new PlayerTeamData();
            if (tag.m_128441_("team")) {
                try {
                    data.team = TeamType.valueOf(tag.m_128461_("team"));
                } catch (Exception e) {
                    data.team = TeamType.NEUTRAL;
                }
            }
            data.lastSwitchMillis = tag.m_128454_("lastSwitchMillis");
            data.raceBaseMultiplier = tag.m_128441_("raceBaseMultiplier") ? tag.m_128459_("raceBaseMultiplier") : -1.0;
            data.currentAlignmentMultiplier = tag.m_128441_("currentAlignmentMultiplier") ? tag.m_128459_("currentAlignmentMultiplier") : -1.0;
            data.hasEverBeenHero = tag.m_128471_("hasEverBeenHero");
            data.isProtagonist = tag.m_128471_("isProtagonist");
            return data;
        }
    }

    private final Map<UUID, PlayerTeamData> teams = new HashMap<>();
    private final List<WarRankEntry> pastWars = new ArrayList<>();

    /**
     * Creates and stores a default record on first lookup, so it never returns null, and a query
     * about an unknown player adds them to teams.
     */
    public PlayerTeamData getPlayerData(UUID playerId) {
        return teams.computeIfAbsent(playerId, id -> new PlayerTeamData());
    }

    public void setProtagonist(UUID playerId, boolean isProtagonist) {
        getPlayerData(playerId).isProtagonist = isProtagonist;
        m_77762_();
    }

    public boolean isProtagonist(UUID playerId) {
        return getPlayerData(playerId).isProtagonist;
    }

    /**
     * Live map, not a copy: callers read and change the same records that m_7176_ writes.
     */
    public Map<UUID, PlayerTeamData> getAllTeams() {
        return teams;
    }

    public List<WarRankEntry> getPastWars() {
        return pastWars;
    }

    public void addPastWar(WarRankEntry entry) {
        // load appends entries in saved order, so this front-first ordering survives a reload.
        pastWars.add(0, entry); // mais recente primeiro
        m_77762_();
    }

    /**
     * The passed level is only used to reach its server; storage always comes from the
     * Level.f_46428_ level, so callers from any dimension share one instance.
     */
    public static WarSavedData get(ServerLevel level) {
        return level.m_7654_().m_129880_(Level.f_46428_)
                .m_8895_()
                .m_164861_(WarSavedData::load, WarSavedData::new, FILE_NAME);
    }

    public static WarSavedData load(CompoundTag tag) {
        WarSavedData data = new WarSavedData();
        ListTag teamList = tag.m_128437_("teams", 10);
        for (int i = 0; i < teamList.size(); i++) {
            CompoundTag pTag = teamList.m_128728_(i);
            // Each team compound carries its uuid next to the PlayerTeamData keys, matching how
            // m_7176_ writes it.
            UUID uuid = pTag.m_128342_("uuid");
            PlayerTeamData pData = PlayerTeamData.load(pTag);
            data.teams.put(uuid, pData);
        }
        ListTag warList = tag.m_128437_("pastWars", 10);
        for (int i = 0; i < warList.size(); i++) {
            data.pastWars.add(WarRankEntry.load(warList.m_128728_(i)));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag teamList = new ListTag();
        for (Map.Entry<UUID, PlayerTeamData> entry : teams.entrySet()) {
            CompoundTag pTag = entry.getValue().save();
            pTag.m_128362_("uuid", entry.getKey());
            teamList.add(pTag);
        }
        tag.m_128365_("teams", teamList);

        ListTag warList = new ListTag();
        for (WarRankEntry we : pastWars) {
            warList.add(we.save());
        }
        tag.m_128365_("pastWars", warList);
        return tag;
    }
}
