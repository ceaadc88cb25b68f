/*
 * Carries a Bio-Android's absorption slots and history from server to client, and opens
 * BioAbsorptionScreen with them. Each slot travels as a ClientBioSlot snapshot. Each history entry
 * travels as the compound produced by its save method and is rebuilt with load. Both lists are
 * written as a count followed by that many items, so the reader stops after exactly the number
 * written.
 */
package com.valbevo.network;

import com.valbevo.bioandroid.BioAbsorptionSavedData;
import com.valbevo.client.BioAbsorptionScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class OpenBioMenuS2C {
    private final UUID targetBioUUID;
    
    /**
     * Per-slot snapshot built on the server; only these eight values cross the wire.
     */
    public static class ClientBioSlot {
        public String name;
        public String entityType;
        public boolean active;
        public int permaPercent;
        public long elapsedTicks;
        public long digestDurationTicks;
        public long stepTicksRemaining;
        public boolean canExpel;

        public ClientBioSlot(String name, String entityType, boolean active, int permaPercent, long elapsedTicks, long digestDurationTicks, long stepTicksRemaining, boolean canExpel) {
            this.name = name;
            this.entityType = entityType;
            this.active = active;
            this.permaPercent = permaPercent;
            this.elapsedTicks = elapsedTicks;
            this.digestDurationTicks = digestDurationTicks;
            this.stepTicksRemaining = stepTicksRemaining;
            this.canExpel = canExpel;
        }

        /**
         * Field order here is the wire order: two strings, a boolean, an int, three longs, a
         * boolean.
         */
        public void toBytes(FriendlyByteBuf buf) {
            buf.m_130070_(name);
            buf.m_130070_(entityType);
            buf.writeBoolean(active);
            buf.writeInt(permaPercent);
            buf.writeLong(elapsedTicks);
            buf.writeLong(digestDurationTicks);
            buf.writeLong(stepTicksRemaining);
            buf.writeBoolean(canExpel);
        }

        public static ClientBioSlot fromBytes(FriendlyByteBuf buf) {
            // Java evaluates constructor arguments left to right, so the reads happen in the order
            // toBytes wrote them and line up with the parameter order.
            return new ClientBioSlot(
                buf.m_130277_(),
                buf.m_130277_(),
                buf.readBoolean(),
                buf.readInt(),
                buf.readLong(),
                buf.readLong(),
                buf.readLong(),
                buf.readBoolean()
            );
        }
    }

    private final List<ClientBioSlot> slots = new ArrayList<>();
    private final List<BioAbsorptionSavedData.BioHistoryRecord> history = new ArrayList<>();

    /**
     * Copies the given elements into this packet's own lists, so later adds or removes on the
     * caller's lists do not change what is sent.
     */
    public OpenBioMenuS2C(UUID targetBioUUID, List<ClientBioSlot> slots, List<BioAbsorptionSavedData.BioHistoryRecord> history) {
        this.targetBioUUID = targetBioUUID;
        this.slots.addAll(slots);
        this.history.addAll(history);
    }

    public OpenBioMenuS2C(FriendlyByteBuf buf) {
        this.targetBioUUID = buf.m_130259_();
        // The slot count comes before the slots; a count of 0 gives an empty list.
        int sz = buf.readInt();
        for (int i = 0; i < sz; i++) {
            this.slots.add(ClientBioSlot.fromBytes(buf));
        }
        int hSz = buf.readInt();
        for (int i = 0; i < hSz; i++) {
            // Each history entry is read back from its saved compound.
            this.history.add(BioAbsorptionSavedData.BioHistoryRecord.load(buf.m_130260_()));
        }
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130077_(targetBioUUID);
        buf.writeInt(slots.size());
        for (ClientBioSlot s : slots) {
            s.toBytes(buf);
        }
        buf.writeInt(history.size());
        for (BioAbsorptionSavedData.BioHistoryRecord r : history) {
            buf.m_130079_(r.save());
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            // Runs on the client thread and opens a BioAbsorptionScreen built from the decoded
            // target UUID and lists.
            Minecraft.m_91087_().m_91152_(new BioAbsorptionScreen(targetBioUUID, slots, history));
        }));
        ctx.get().setPacketHandled(true);
    }
}
