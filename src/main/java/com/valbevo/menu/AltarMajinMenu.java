/*
 * Carries what a Majin altar screen shows: the altar position, its owner, a list of entries with
 * digestion timing and an expel flag, and history records. The client constructor fills all of
 * this from a buffer. The server constructor sets only the position and owner, leaving both lists
 * empty. The menu adds no slots, and its two overrides return a fixed stack and true for every
 * player.
 */
package com.valbevo.menu;

import com.valbevo.bioandroid.BioAbsorptionSavedData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class AltarMajinMenu extends AbstractContainerMenu {

    private final BlockPos altarPos;
    private final UUID ownerUUID;
    private final String ownerName;

    /** Lightweight entry data shared between server and client. */
    public static class EntryInfo {
        public String  name;
        public boolean active;
        public int     permaPercent;
        public long    elapsedTicks;
        public long    digestDurationTicks;
        public long    stepTicksRemaining;
        public boolean canExpel;

        /**
         * The parameters come in the same order the buffer constructor reads them. The fields are
         * public and mutable.
         */
        public EntryInfo(String name, boolean active, int permaPercent,
                         long elapsedTicks, long digestDurationTicks,
                         long stepTicksRemaining, boolean canExpel) {
            this.name                = name;
            this.active              = active;
            this.permaPercent        = permaPercent;
            this.elapsedTicks        = elapsedTicks;
            this.digestDurationTicks = digestDurationTicks;
            this.stepTicksRemaining  = stepTicksRemaining;
            this.canExpel            = canExpel;
        }
    }

    private final List<EntryInfo>                                entries = new ArrayList<>();
    private final List<BioAbsorptionSavedData.BioHistoryRecord> history = new ArrayList<>();

    /** Client-side constructor, reading the data sent by the server from the buffer. */
    public AltarMajinMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        super(ModMenus.ALTAR_MAJIN_MENU.get(), containerId);
        // Reads must follow the buffer layout exactly: position, owner id, owner name, an int
        // entry count, then per entry a string, a boolean, an int, three longs and a boolean, then
        // an int history count and one record each. Reading out of order shifts every later field.
        this.altarPos  = buf.m_130135_();
        this.ownerUUID = buf.m_130259_();
        this.ownerName = buf.m_130277_();
        int entryCount = buf.readInt();
        // A count of zero or less reads no entries and leaves the list empty.
        for (int i = 0; i < entryCount; i++) {
            entries.add(new EntryInfo(
                    buf.m_130277_(), buf.readBoolean(), buf.readInt(),
                    buf.readLong(), buf.readLong(), buf.readLong(), buf.readBoolean()));
        }
        int histCount = buf.readInt();
        for (int i = 0; i < histCount; i++) {
            // Each record is rebuilt by BioHistoryRecord.load from the next value read from the
            // buffer.
            history.add(BioAbsorptionSavedData.BioHistoryRecord.load(buf.m_130260_()));
        }
    }

    /** Server-side constructor; entries and history stay empty. */
    public AltarMajinMenu(int containerId, Inventory playerInventory,
                          BlockPos altarPos, UUID ownerUUID, String ownerName) {
        super(ModMenus.ALTAR_MAJIN_MENU.get(), containerId);
        this.altarPos  = altarPos;
        this.ownerUUID = ownerUUID;
        this.ownerName = ownerName;
    }

    public BlockPos getAltarPos() { return altarPos; }
    public UUID getOwnerUUID()    { return ownerUUID; }
    public String getOwnerName()  { return ownerName; }
    /**
     * Both list getters return the live lists, so any change a caller makes shows up in the menu.
     */
    public List<EntryInfo> getEntries()                              { return entries; }
    public List<BioAbsorptionSavedData.BioHistoryRecord> getHistory() { return history; }

    @Override public ItemStack m_7648_(Player player, int slotIndex) { return ItemStack.f_41583_; }
    @Override public boolean m_6875_(Player player) { return true; }
}
