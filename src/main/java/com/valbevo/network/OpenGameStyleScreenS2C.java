/*
 * Carries an empty message from server to client that opens a GameStyleSelectionScreen there. The
 * buffer constructor and toBytes read and write nothing, so both ends agree on a zero-byte body.
 */
package com.valbevo.network;

import com.valbevo.client.GameStyleSelectionScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client request to open the game style selection screen. It carries no payload.
 */
public class OpenGameStyleScreenS2C {

    public OpenGameStyleScreenS2C() {}

    public OpenGameStyleScreenS2C(FriendlyByteBuf buf) {}

    public void toBytes(FriendlyByteBuf buf) {}

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor runs the screen code only on the client distribution, and enqueueWork moves
        // it onto the main thread.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            Minecraft.m_91087_().m_91152_(new GameStyleSelectionScreen());
        }));
        ctx.get().setPacketHandled(true);
    }
}
