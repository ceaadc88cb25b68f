/*
 * Sends two string-to-int count maps, one for races and one for classes, from server to client. On
 * the client thread they are passed to ClientCountsTracker.updateCounts. On the wire each map is
 * an int entry count followed by string key and int value pairs, races first. The static decode
 * must read in exactly the order encode writes.
 */
package com.valbevo.network;

import com.valbevo.client.ClientCountsTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncPlayerCountsS2C {
    private final Map<String, Integer> raceCounts;
    private final Map<String, Integer> classCounts;

    public SyncPlayerCountsS2C(Map<String, Integer> raceCounts, Map<String, Integer> classCounts) {
        // Null maps become empty, so encode writes a count of 0 and no entries for them.
        this.raceCounts = raceCounts != null ? raceCounts : new HashMap<>();
        this.classCounts = classCounts != null ? classCounts : new HashMap<>();
    }

    /**
     * Example: races {majin=3} and no classes are written as int 1, "majin", int 3, then int 0.
     */
    public static void encode(SyncPlayerCountsS2C msg, FriendlyByteBuf buf) {
        // Encode Race Counts
        buf.writeInt(msg.raceCounts.size());
        for (Map.Entry<String, Integer> e : msg.raceCounts.entrySet()) {
            buf.m_130070_(e.getKey());
            buf.writeInt(e.getValue());
        }
        // Encode Class Counts
        buf.writeInt(msg.classCounts.size());
        for (Map.Entry<String, Integer> e : msg.classCounts.entrySet()) {
            buf.m_130070_(e.getKey());
            buf.writeInt(e.getValue());
        }
    }

    public static SyncPlayerCountsS2C decode(FriendlyByteBuf buf) {
        // Decode Race Counts
        int sizeR = buf.readInt();
        Map<String, Integer> raceMap = new HashMap<>();
        // The loop reads exactly as many pairs as the count says; a repeated key keeps the last
        // value read.
        for (int i = 0; i < sizeR; i++) {
            String key = buf.m_130277_();
            int val = buf.readInt();
            raceMap.put(key, val);
        }
        // Decode Class Counts
        int sizeC = buf.readInt();
        Map<String, Integer> classMap = new HashMap<>();
        for (int i = 0; i < sizeC; i++) {
            String key = buf.m_130277_();
            int val = buf.readInt();
            classMap.put(key, val);
        }
        return new SyncPlayerCountsS2C(raceMap, classMap);
    }

    public static void handle(SyncPlayerCountsS2C msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // Update Client Counts container
            ClientCountsTracker.updateCounts(msg.raceCounts, msg.classCounts);
        });
        context.setPacketHandled(true);
    }
}
