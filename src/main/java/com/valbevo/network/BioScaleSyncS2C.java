/*
 * Sends an entity id and a scale from server to client, where the pair is handed to
 * ClientScaleTracker.
 */
package com.valbevo.network;

import com.valbevo.client.ClientScaleTracker;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class BioScaleSyncS2C {
    private final int entityId;
    private final float scale;

    public BioScaleSyncS2C(int entityId, float scale) {
        this.entityId = entityId;
        this.scale = scale;
    }

    /**
     * Reads the int id and then the float scale, mirroring toBytes.
     */
    public BioScaleSyncS2C(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.scale = buf.readFloat();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeFloat(scale);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The client-only call is reached through DistExecutor, so this class still loads on a
        // dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            ClientScaleTracker.setScale(entityId, scale);
        }));
        ctx.get().setPacketHandled(true);
    }
}
