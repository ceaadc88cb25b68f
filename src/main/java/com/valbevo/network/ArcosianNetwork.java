/*
 * Sets up the mod's single Forge SimpleChannel and registers every packet type on it. It then
 * offers thin send helpers for the server-to-player, broadcast, entity-tracking and
 * client-to-server directions. init must run on both sides before any packet is sent, since
 * registration assigns the numeric ids that both ends use to tell messages apart.
 */
package com.valbevo.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ArcosianNetwork {

    /**
     * Both acceptance checks compare the peer's version string to this value, so a client and a
     * server with different strings refuse each other's channel.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Registered under namespace valbevo, path network; the ids assigned in init are scoped to
     * this channel.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("valbevo", "network"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void init() {
        // Ids are handed out in call order starting at 0, so AltarActionPacket gets 1 and
        // SyncPlayerFormTiersS2C gets 17; inserting or reordering a registration shifts every
        // later id and breaks contact with a peer built with the other order.
        int id = 0;
        // Each registration pairs an encoder, a decoder and a handler; some types use static
        // encode/decode methods, others toBytes plus a buffer constructor, and each type's read
        // order must match its write order.
        CHANNEL.registerMessage(id++, SyncPlayerTPPacket.class,
                SyncPlayerTPPacket::encode,
                SyncPlayerTPPacket::decode,
                SyncPlayerTPPacket::handle);
        
        CHANNEL.registerMessage(id++, AltarActionPacket.class,
                AltarActionPacket::toBytes,
                AltarActionPacket::new,
                AltarActionPacket::handle);

        CHANNEL.registerMessage(id++, ToggleMajinDimensionC2S.class,
                ToggleMajinDimensionC2S::toBytes,
                ToggleMajinDimensionC2S::new,
                ToggleMajinDimensionC2S::handle);

        CHANNEL.registerMessage(id++, BioScaleSyncS2C.class,
                BioScaleSyncS2C::toBytes,
                BioScaleSyncS2C::new,
                BioScaleSyncS2C::handle);

        CHANNEL.registerMessage(id++, WarBroadcastS2C.class,
                WarBroadcastS2C::toBytes,
                WarBroadcastS2C::new,
                WarBroadcastS2C::handle);

        CHANNEL.registerMessage(id++, WarSyncS2C.class,
                WarSyncS2C::toBytes,
                WarSyncS2C::new,
                WarSyncS2C::handle);

        CHANNEL.registerMessage(id++, OpenWarMenuC2S.class,
                OpenWarMenuC2S::toBytes,
                OpenWarMenuC2S::new,
                OpenWarMenuC2S::handle);

        CHANNEL.registerMessage(id++, WarActionPacket.class,
                WarActionPacket::toBytes,
                WarActionPacket::new,
                WarActionPacket::handle);

        CHANNEL.registerMessage(id++, OpenBioMenuS2C.class,
                OpenBioMenuS2C::toBytes,
                OpenBioMenuS2C::new,
                OpenBioMenuS2C::handle);

        CHANNEL.registerMessage(id++, BioActionPacket.class,
                BioActionPacket::toBytes,
                BioActionPacket::new,
                BioActionPacket::handle);

        CHANNEL.registerMessage(id++, SyncPlayerCountsS2C.class,
                SyncPlayerCountsS2C::encode,
                SyncPlayerCountsS2C::decode,
                SyncPlayerCountsS2C::handle);

        CHANNEL.registerMessage(id++, RequestPlayerCountsC2S.class,
                RequestPlayerCountsC2S::encode,
                RequestPlayerCountsC2S::new,
                RequestPlayerCountsC2S::handle);

        CHANNEL.registerMessage(id++, SetMajinPathC2S.class,
                SetMajinPathC2S::toBytes,
                SetMajinPathC2S::new,
                SetMajinPathC2S::handle);

        CHANNEL.registerMessage(id++, StartMajinChallengeC2S.class,
                StartMajinChallengeC2S::toBytes,
                StartMajinChallengeC2S::new,
                StartMajinChallengeC2S::handle);

        CHANNEL.registerMessage(id++, SyncGameStyleS2C.class,
                SyncGameStyleS2C::toBytes,
                SyncGameStyleS2C::new,
                SyncGameStyleS2C::handle);

        CHANNEL.registerMessage(id++, OpenGameStyleScreenS2C.class,
                OpenGameStyleScreenS2C::toBytes,
                OpenGameStyleScreenS2C::new,
                OpenGameStyleScreenS2C::handle);

        CHANNEL.registerMessage(id++, SelectGameStyleC2S.class,
                SelectGameStyleC2S::toBytes,
                SelectGameStyleC2S::new,
                SelectGameStyleC2S::handle);

        CHANNEL.registerMessage(id++, SyncPlayerFormTiersS2C.class,
                SyncPlayerFormTiersS2C::toBytes,
                SyncPlayerFormTiersS2C::new,
                SyncPlayerFormTiersS2C::handle);
    }

    /**
     * A null player is ignored instead of being handed to the distributor.
     */
    public static void sendToPlayer(ServerPlayer player, Object packet) {
        if (player != null) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
        }
    }

    public static void sendToAll(Object packet) {
        // Goes to every connected player.
        CHANNEL.send(PacketDistributor.ALL.noArg(), packet);
    }

    /**
     * Reaches the players tracking this entity; a null entity sends nothing.
     */
    public static void sendToTracking(Object packet, Entity entity) {
        if (entity != null) {
            CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity), packet);
        }
    }

    public static void sendToServer(Object packet) {
        // Used from the client, sending to the server it is connected to.
        CHANNEL.sendToServer(packet);
    }
}
