/*
 * Keeps per-player absorption state in world save data: for each player UUID, a list of absorbed
 * slot records and a list of history records. get fetches the single stored instance, building it
 * through load or the constructor, and m_7176_ writes the same structure back. Each record writes
 * and reads itself, and the outer load and m_7176_ nest those tags under each player's uuid, slots
 * and history keys, so both sides must keep matching key names.
 */
package com.valbevo.bioandroid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class BioAbsorptionSavedData extends SavedData {

    private static final String DATA_NAME = "valbevo_bio_absorptions";

    /**
     * One absorbed slot. save writes every field under a fixed key and load reads the same keys,
     * so a field added to one must be added to the other under the same name.
     */
    public static class BioAbsorbedRecord {
        public String name               = "";
        public String entityType         = "";
        public boolean active            = true;
        public long absorbedGameTime     = 0L;
        public UUID targetUUID           = null;
        /**
         * Linked maps keep bonus entries in the order they were put, which is the order save walks
         * them.
         */
        public Map<String, Double> originalBonuses     = new LinkedHashMap<>();
        public Map<String, Double> currentTempBonuses  = new LinkedHashMap<>();
        // Permanent conversion tracking (persisted so it survives restarts)
        public int permaPercent          = 0;
        public long permaLastStepTick    = 0L;
        public boolean completedNotified = false;
        public int speedMultiplier       = 1;
        // Whether this slot is permanent; stored so it never changes on reload.
        public boolean permanentSlot     = false;

        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("name", name);
            tag.m_128359_("entityType", entityType);
            tag.m_128379_("active", active);
            tag.m_128356_("absorbedGameTime", absorbedGameTime);
            // A null UUID is not written at all, and load then leaves targetUUID null because it
            // reads that key only after its presence check passes.
            if (targetUUID != null) tag.m_128362_("targetUUID", targetUUID);
            tag.m_128405_("permaPercent", permaPercent);
            tag.m_128356_("permaLastStepTick", permaLastStepTick);
            tag.m_128379_("completedNotified", completedNotified);
            tag.m_128405_("speedMultiplier", speedMultiplier);
            tag.m_128379_("permanentSlot", permanentSlot);
            // Each bonus map is nested as its own child tag holding one double per key, e.g.
            // {x=2.5} becomes a child tag under originalBonuses with x set to 2.5.
            CompoundTag orig = new CompoundTag();
            for (Map.Entry<String, Double> e : originalBonuses.entrySet())
                orig.m_128347_(e.getKey(), e.getValue());
            tag.m_128365_("originalBonuses", orig);
            CompoundTag curr = new CompoundTag();
            for (Map.Entry<String, Double> e : currentTempBonuses.entrySet())
                curr.m_128347_(e.getKey(), e.getValue());
            tag.m_128365_("currentTempBonuses", curr);
            return tag;
        }

        public static BioAbsorbedRecord load(CompoundTag tag) {
            BioAbsorbedRecord r = new BioAbsorbedRecord();
            r.name                = tag.m_128461_("name");
            r.entityType          = tag.m_128461_("entityType");
            r.active              = tag.m_128471_("active");
            r.absorbedGameTime    = tag.m_128454_("absorbedGameTime");
            if (tag.m_128403_("targetUUID")) r.targetUUID = tag.m_128342_("targetUUID");
            r.permaPercent        = tag.m_128451_("permaPercent");
            r.permaLastStepTick   = tag.m_128454_("permaLastStepTick");
            r.completedNotified   = tag.m_128471_("completedNotified");
            // Only speedMultiplier gets an explicit fallback, so a slot saved without that key
            // keeps a multiplier of 1.
            r.speedMultiplier     = tag.m_128441_("speedMultiplier") ? tag.m_128451_("speedMultiplier") : 1;
            r.permanentSlot       = tag.m_128471_("permanentSlot");
            // Each bonus map is filled only when its child tag is present and otherwise stays
            // empty.
            if (tag.m_128441_("originalBonuses")) {
                CompoundTag orig = tag.m_128469_("originalBonuses");
                for (String k : orig.m_128431_()) r.originalBonuses.put(k, orig.m_128459_(k));
            }
            if (tag.m_128441_("currentTempBonuses")) {
                CompoundTag curr = tag.m_128469_("currentTempBonuses");
                for (String k : curr.m_128431_()) r.currentTempBonuses.put(k, curr.m_128459_(k));
            }
            return r;
        }
    }

    /**
     * One history entry, written and read with the same four keys; date is kept as plain text.
     */
    public static class BioHistoryRecord {
        public String name = "";
        public String entityType = "";
        public int percentageReached = 0;
        public String date = "";

        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("name", name);
            tag.m_128359_("entityType", entityType);
            tag.m_128405_("percentageReached", percentageReached);
            tag.m_128359_("date", date);
            return tag;
        }

        public static BioHistoryRecord load(CompoundTag tag) {
            BioHistoryRecord r = new BioHistoryRecord();
            r.name = tag.m_128461_("name");
            r.entityType = tag.m_128461_("entityType");
            r.percentageReached = tag.m_128451_("percentageReached");
            r.date = tag.m_128461_("date");
            return r;
        }
    }

    /**
     * The lists are final, so callers change them in place rather than replacing them.
     */
    public static class BioPlayerData {
        public final List<BioAbsorbedRecord> slots = new ArrayList<>();
        public final List<BioHistoryRecord> history = new ArrayList<>();
    }

    private final Map<UUID, BioPlayerData> players = new HashMap<>();

    /**
     * An unknown UUID gets an empty entry that stays in the map, so a plain lookup also adds that
     * player to the next save. This method does not call m_77762_ itself.
     */
    public BioPlayerData getPlayerData(UUID uuid) {
        return players.computeIfAbsent(uuid, k -> new BioPlayerData());
    }

    /**
     * Returns the backing map itself, so changes made through it are what m_7176_ later writes.
     */
    public Map<UUID, BioPlayerData> getAllPlayers() {
        return players;
    }

    /**
     * Resolves through the server's level named by Level.f_46428_ whatever level is passed, so all
     * callers share one instance stored under DATA_NAME.
     */
    public static BioAbsorptionSavedData get(ServerLevel level) {
        return level.m_7654_().m_129880_(Level.f_46428_)
                   .m_8895_()
                   .m_164861_(
                       BioAbsorptionSavedData::load,
                       BioAbsorptionSavedData::new,
                       DATA_NAME
                   );
    }

    /**
     * Calls m_77762_ only when an entry was removed, so clearing an unknown UUID changes nothing.
     */
    public void clearPlayer(UUID uuid) {
        if (players.containsKey(uuid)) {
            players.remove(uuid);
            m_77762_();
        }
    }

    public static BioAbsorptionSavedData load(CompoundTag tag) {
        BioAbsorptionSavedData data = new BioAbsorptionSavedData();
        ListTag playersList = tag.m_128437_("players", 10);
        for (int i = 0; i < playersList.size(); i++) {
            CompoundTag pTag = playersList.m_128728_(i);
            UUID uuid = pTag.m_128342_("uuid");
            // Going through getPlayerData merges two list entries with the same uuid, appending
            // their slots and history in list order.
            BioPlayerData pData = data.getPlayerData(uuid);

            ListTag slotsList = pTag.m_128437_("slots", 10);
            for (int j = 0; j < slotsList.size(); j++) {
                pData.slots.add(BioAbsorbedRecord.load(slotsList.m_128728_(j)));
            }

            ListTag histList = pTag.m_128437_("history", 10);
            for (int j = 0; j < histList.size(); j++) {
                pData.history.add(BioHistoryRecord.load(histList.m_128728_(j)));
            }
        }
        return data;
    }

    /**
     * Mirrors load: a players list where each entry holds uuid, a slots list and a history list.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag playersList = new ListTag();
        // HashMap iteration gives no fixed player order, and load does not rely on one.
        for (Map.Entry<UUID, BioPlayerData> entry : players.entrySet()) {
            CompoundTag pTag = new CompoundTag();
            pTag.m_128362_("uuid", entry.getKey());

            ListTag slotsList = new ListTag();
            for (BioAbsorbedRecord rec : entry.getValue().slots) {
                slotsList.add(rec.save());
            }
            pTag.m_128365_("slots", slotsList);

            ListTag histList = new ListTag();
            for (BioHistoryRecord rec : entry.getValue().history) {
                histList.add(rec.save());
            }
            pTag.m_128365_("history", histList);

            playersList.add(pTag);
        }
        tag.m_128365_("players", playersList);
        return tag;
    }
}
