/*
 * Carries a war broadcast from server to client: a type code, a message, a player name and a
 * duration in ticks. On the client thread they are passed to WarClientOverlay.handleBroadcast.
 * toBytes and the buffer constructor use the same field order.
 */
package com.valbevo.network;

import com.valbevo.client.WarClientOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class WarBroadcastS2C {
    /**
     * Sent as plain ints; their meaning is applied in WarClientOverlay.handleBroadcast.
     */
    public static final int TYPE_READY_RGB = 0;
    public static final int TYPE_WAR_START = 1;
    public static final int TYPE_WINNER = 2;

    private final int type;
    private final String message;
    private final String playerName;
    private final int durationTicks;

    /**
     * toBytes writes message and playerName directly as strings, so callers pass non-null values.
     */
    public WarBroadcastS2C(int type, String message, String playerName, int durationTicks) {
        this.type = type;
        this.message = message;
        this.playerName = playerName;
        this.durationTicks = durationTicks;
    }

    public WarBroadcastS2C(FriendlyByteBuf buf) {
        this.type = buf.readInt();
        this.message = buf.m_130277_();
        this.playerName = buf.m_130277_();
        this.durationTicks = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(type);
        buf.m_130070_(message);
        buf.m_130070_(playerName);
        buf.writeInt(durationTicks);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // unsafeRunWhenOn runs only on the physical client; the nested lambda keeps
        // WarClientOverlay from being loaded on a dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> WarClientOverlay.handleBroadcast(type, message, playerName,
                        durationTicks)));
        ctx.get().setPacketHandled(true);
    }
}
