/*
 * Keeps one record per majin, holding its altar position and name, its absorbed-entity records and
 * its history, and saves them as NBT. get() always reads this data from one fixed level on the
 * server, so every dimension shares the same instance. Changes made through registerAltar and
 * removeAltar flag the data for saving. Changes made directly to a returned record are saved only
 * when something else flags it. load rebuilds the map, keyed by majin UUID, from the list written
 * by the save method.
 */
package com.valbevo.dimension;

import com.valbevo.bioandroid.BioAbsorptionSavedData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class MajinBodySavedData extends SavedData {

    public static final String FILE_NAME = "valbevo_majin_body";

    // ── Absorption record ────────────────────────────────────────────────────

    public static class AbsorbedEntityRecord {
        /**
         * Holds one absorbed entity, with its bonus maps and timing fields, saved as a single
         * compound tag.
         */
        public String name = "";
        public String entityType = "";
        public Map<String,Double> bonuses = new LinkedHashMap<>();
        public boolean active = true;
        public UUID guardUUID = null;
        public long absorbedGameTime = 0L;
        public int permaPercent = 0;
        public long permaLastStepTick = 0L;
        public boolean completedNotified = false;
        public int speedMultiplier = 1;
        public boolean permanentSlot = false;
        public Map<String,Double> originalBonuses = new LinkedHashMap<>();
        public Map<String,Double> currentTempBonuses = new LinkedHashMap<>();
        public String bossKey = "";

        public CompoundTag toNbt() {
            CompoundTag t = new CompoundTag();
            t.m_128359_("name", name);
            t.m_128359_("entityType", entityType);
            // Writes an empty string in place of null, so the value always reads back as a string.
            t.m_128359_("bossKey", bossKey != null ? bossKey : "");
            t.m_128379_("active", active);
            // A null guard UUID simply leaves the key out, and fromNbt then reads it back as null.
            if (guardUUID != null) t.m_128362_("guardUUID", guardUUID);
            t.m_128356_("absorbedGameTime", absorbedGameTime);
            t.m_128405_("permaPercent", permaPercent);
            t.m_128356_("permaLastStepTick", permaLastStepTick);
            t.m_128379_("completedNotified", completedNotified);
            t.m_128405_("speedMultiplier", speedMultiplier);
            t.m_128379_("permanentSlot", permanentSlot);
            CompoundTag bt = new CompoundTag();
            // Stores each bonus as a double entry named after the bonus key. The other two maps
            // below are stored the same way.
            bonuses.forEach(bt::m_128347_);
            t.m_128365_("bonuses", bt);
            CompoundTag ob = new CompoundTag();
            originalBonuses.forEach(ob::m_128347_);
            t.m_128365_("originalBonuses", ob);
            CompoundTag ctb = new CompoundTag();
            currentTempBonuses.forEach(ctb::m_128347_);
            t.m_128365_("currentTempBonuses", ctb);
            return t;
        }

        public static AbsorbedEntityRecord fromNbt(CompoundTag t) {
            AbsorbedEntityRecord r = new AbsorbedEntityRecord();
            r.name = t.m_128461_("name");
            r.entityType = t.m_128461_("entityType");
            r.bossKey = t.m_128461_("bossKey");
            // If the key is missing, this reads true. If it is present, the stored flag is used.
            r.active = !t.m_128441_("active") || t.m_128471_("active"); // default true
            // A missing multiplier falls back to 1 rather than 0.
            r.speedMultiplier = t.m_128441_("speedMultiplier") ? t.m_128451_("speedMultiplier") : 1;
            r.permanentSlot = t.m_128471_("permanentSlot");
            if (t.m_128403_("guardUUID")) r.guardUUID = t.m_128342_("guardUUID");
            r.absorbedGameTime = t.m_128454_("absorbedGameTime");
            r.permaPercent = t.m_128451_("permaPercent");
            r.permaLastStepTick = t.m_128454_("permaLastStepTick");
            r.completedNotified = t.m_128471_("completedNotified");
            CompoundTag bt = t.m_128469_("bonuses");
            for (String k : bt.m_128431_()) r.bonuses.put(k, bt.m_128459_(k));
            // originalBonuses: absent in older records — fall back to bonuses.
            if (t.m_128441_("originalBonuses")) {
                CompoundTag ob = t.m_128469_("originalBonuses");
                for (String k : ob.m_128431_()) r.originalBonuses.put(k, ob.m_128459_(k));
            } else {
                r.originalBonuses.putAll(r.bonuses);
            }
            // currentTempBonuses: absent in older records — fall back to bonuses.
            if (t.m_128441_("currentTempBonuses")) {
                CompoundTag ctb = t.m_128469_("currentTempBonuses");
                for (String k : ctb.m_128431_()) r.currentTempBonuses.put(k, ctb.m_128459_(k));
            } else {
                r.currentTempBonuses.putAll(r.bonuses);
            }
            return r;
        }
    }

    // ── Per-Majin altar data ─────────────────────────────────────────────────

    public static class MajinAltarData {
        public UUID majinUUID;
        public String majinName = "";
        public BlockPos altarPos = null;
        /**
         * The lists are final, so fromNbt fills them in place instead of replacing them.
         */
        public final List<AbsorbedEntityRecord> absorptions = new ArrayList<>();
        public final List<BioAbsorptionSavedData.BioHistoryRecord> history = new ArrayList<>();

        public CompoundTag toNbt() {
            CompoundTag t = new CompoundTag();
            if (majinUUID != null) t.m_128362_("majinUUID", majinUUID);
            t.m_128359_("majinName", majinName);
            // The position is stored as three separate ints. fromNbt rebuilds it only if all three
            // are present, and leaves it null otherwise.
            if (altarPos != null) {
                t.m_128405_("x", altarPos.m_123341_());
                t.m_128405_("y", altarPos.m_123342_());
                t.m_128405_("z", altarPos.m_123343_());
            }
            ListTag al = new ListTag();
            for (AbsorbedEntityRecord r : absorptions) al.add(r.toNbt());
            t.m_128365_("absorptions", al);
            ListTag hl = new ListTag();
            for (BioAbsorptionSavedData.BioHistoryRecord rec : history) hl.add(rec.save());
            t.m_128365_("history", hl);
            return t;
        }

        public static MajinAltarData fromNbt(CompoundTag t) {
            MajinAltarData d = new MajinAltarData();
            if (t.m_128403_("majinUUID")) d.majinUUID = t.m_128342_("majinUUID");
            d.majinName = t.m_128461_("majinName");
            if (t.m_128441_("x") && t.m_128441_("y") && t.m_128441_("z"))
                d.altarPos = new BlockPos(t.m_128451_("x"), t.m_128451_("y"), t.m_128451_("z"));
            // 10 is the NBT compound tag type, so only compound entries in the list are read.
            ListTag al = t.m_128437_("absorptions", 10);
            for (int i = 0; i < al.size(); i++) {
                d.absorptions.add(AbsorbedEntityRecord.fromNbt(al.m_128728_(i)));
            }
            ListTag hl = t.m_128437_("history", 10);
            for (int i = 0; i < hl.size(); i++) {
                d.history.add(BioAbsorptionSavedData.BioHistoryRecord.load(hl.m_128728_(i)));
            }
            return d;
        }
    }

    /**
     * Maps each majin UUID to its altar data. Entries loaded without a UUID are never added.
     */
    private final Map<UUID, MajinAltarData> altars = new HashMap<>();

    // ── Constructor & load ───────────────────────────────────────────────────

    public MajinBodySavedData() {}

    public static MajinBodySavedData get(ServerLevel level) {
        // Loads the data with load on first access, or creates it empty if there is no saved file.
        return level.m_7654_().m_129880_(Level.f_46428_).m_8895_()
            .m_164861_(MajinBodySavedData::load, MajinBodySavedData::new, FILE_NAME);
    }

    // ── Public API ───────────────────────────────────────────────────────────

    public MajinAltarData getAltar(UUID majinUUID) {
        return altars.get(majinUUID);
    }

    public void removeAltar(UUID majinUUID) {
        // Flags the data for saving only if an entry was actually removed.
        if (altars.remove(majinUUID) != null) m_77762_();
    }

    public Collection<MajinAltarData> getAllAltars() {
        // Returns the map's live values view, not a copy.
        return altars.values();
    }

    /**
     * Checks horizontal distance only and ignores y. For example, minDist 32 gives minSq 1024, and
     * an altar 20 blocks away on both x and z gives 800, so this returns true.
     */
    public boolean isNearOtherAltar(BlockPos pos, UUID excludeMajinUUID, double minDist) {
        double minSq = minDist * minDist;
        for (MajinAltarData d : altars.values()) {
            // Skips the caller's own altar and any altar with no position yet.
            if (d.majinUUID != null && d.majinUUID.equals(excludeMajinUUID)) continue;
            if (d.altarPos == null) continue;
            double dx = d.altarPos.m_123341_() - pos.m_123341_();
            double dz = d.altarPos.m_123343_() - pos.m_123343_();
            if (dx * dx + dz * dz < minSq) return true;
        }
        return false;
    }

    public void registerAltar(UUID majinUUID, String majinName, BlockPos pos) {
        // Reuses an existing entry, keeping its absorptions and history, and only overwrites the
        // UUID, the name and the position.
        MajinAltarData d = altars.computeIfAbsent(majinUUID, k -> new MajinAltarData());
        d.majinUUID = majinUUID;
        d.majinName = majinName;
        d.altarPos = pos;
        m_77762_();
    }

    // ── NBT ──────────────────────────────────────────────────────────────────

    public static MajinBodySavedData load(CompoundTag tag) {
        MajinBodySavedData data = new MajinBodySavedData();
        ListTag altarList = tag.m_128437_("altars", 10);
        for (int i = 0; i < altarList.size(); i++) {
            MajinAltarData d = MajinAltarData.fromNbt(altarList.m_128728_(i));
            // Drops altars saved without a UUID, because they could not be keyed in the map.
            if (d.majinUUID != null) data.altars.put(d.majinUUID, d);
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag altarList = new ListTag();
        // Writes entries in map order. Order does not matter, because load keys each entry by its
        // UUID.
        for (MajinAltarData d : altars.values()) altarList.add(d.toNbt());
        tag.m_128365_("altars", altarList);
        return tag;
    }
}
