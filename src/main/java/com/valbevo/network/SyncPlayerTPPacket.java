/*
 * Sends two doubles from server to client: a bonus multiplier and an alignment multiplier. The
 * client handler passes the first to PlayerTPManager.setClientBonus and the second to
 * WarTeamManager.setClientAlignmentMultiplier. Encode and decode use the same order, bonus first.
 */
package com.valbevo.network;

import com.valbevo.tp.PlayerTPManager;
import com.valbevo.war.WarTeamManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncPlayerTPPacket {
    private final double bonusMultiplier;
    private final double alignmentMultiplier;

    public SyncPlayerTPPacket(double bonusMultiplier, double alignmentMultiplier) {
        this.bonusMultiplier = bonusMultiplier;
        this.alignmentMultiplier = alignmentMultiplier;
    }

    public static void encode(SyncPlayerTPPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.bonusMultiplier);
        buf.writeDouble(msg.alignmentMultiplier);
    }

    public static SyncPlayerTPPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the first readDouble fills bonusMultiplier
        // and the second alignmentMultiplier, matching encode.
        return new SyncPlayerTPPacket(buf.readDouble(), buf.readDouble());
    }

    public static void handle(SyncPlayerTPPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // Both setters run in one queued task, so the client updates the two values together.
            PlayerTPManager.setClientBonus(msg.bonusMultiplier);
            WarTeamManager.setClientAlignmentMultiplier(msg.alignmentMultiplier);
        });
        context.setPacketHandled(true);
    }
}
