package com.valbevo.network;

import com.valbevo.PlayerRosterTracker;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server request for the player counts per race and per class. It carries no payload;
 * the server answers the sender with a SyncPlayerCountsS2C.
 */
public class RequestPlayerCountsC2S {

    public RequestPlayerCountsC2S() {}

    public RequestPlayerCountsC2S(FriendlyByteBuf buf) {}

    public static void encode(RequestPlayerCountsC2S msg, FriendlyByteBuf buf) {}

    public static void handle(RequestPlayerCountsC2S msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> PlayerRosterTracker.sendCountsTo(context.getSender()));
        context.setPacketHandled(true);
    }
}
