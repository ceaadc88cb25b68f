/*
 * Sends a string-to-integer tier map from server to client, where
 * LinearFormScalingManager.setClientTiers receives it on the client thread. The wire format is an
 * int entry count followed by string key and int value pairs, written and read in the same order.
 */
package com.valbevo.network;

import com.valbevo.gamestyle.LinearFormScalingManager;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncPlayerFormTiersS2C {
    /**
     * The packet owns this map; the constructor copies entries in, so later edits to the caller's
     * map do not change what is sent.
     */
    private final Map<String, Integer> tiers = new HashMap<>();

    public SyncPlayerFormTiersS2C(Map<String, Integer> tiers) {
        if (tiers != null)
            this.tiers.putAll(tiers);
    }

    public SyncPlayerFormTiersS2C(FriendlyByteBuf buf) {
        int size = buf.readInt();
        for (int i = 0; i < size; i++) {
            // A repeated key keeps the last value read.
            this.tiers.put(buf.m_130277_(), buf.readInt());
        }
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(tiers.size());
        for (Map.Entry<String, Integer> entry : tiers.entrySet()) {
            buf.m_130070_(entry.getKey());
            buf.writeInt(entry.getValue());
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            LinearFormScalingManager.setClientTiers(this.tiers);
        });
        ctx.get().setPacketHandled(true);
    }
}
