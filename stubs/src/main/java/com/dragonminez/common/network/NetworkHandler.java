// Stand-in for the host mod: the host's packet channel, a Forge SimpleChannel with its packets registered.
package com.dragonminez.common.network;

import com.dragonminez.common.network.C2S.CreateCharacterC2S;
import com.dragonminez.common.network.C2S.UpdateCharacterC2S;
import com.dragonminez.common.network.C2S.UpdateSkillC2S;
import com.dragonminez.common.network.S2C.OpenRecustomizeS2C;
import com.dragonminez.common.network.S2C.StatsSyncS2C;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    private static final String PROTOCOL = "1";

    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("dragonminez", "main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    static {
        int id = 0;
        INSTANCE.registerMessage(id++, UpdateCharacterC2S.class, UpdateCharacterC2S::encode, UpdateCharacterC2S::new, UpdateCharacterC2S::handle);
        INSTANCE.registerMessage(id++, CreateCharacterC2S.class, CreateCharacterC2S::encode, CreateCharacterC2S::new, CreateCharacterC2S::handle);
        INSTANCE.registerMessage(id++, UpdateSkillC2S.class, UpdateSkillC2S::encode, UpdateSkillC2S::new, UpdateSkillC2S::handle);
        INSTANCE.registerMessage(id++, StatsSyncS2C.class, StatsSyncS2C::encode, StatsSyncS2C::new, StatsSyncS2C::handle);
        INSTANCE.registerMessage(id++, OpenRecustomizeS2C.class, OpenRecustomizeS2C::encode, OpenRecustomizeS2C::new, OpenRecustomizeS2C::handle);
    }

    public static void sendToServer(Object msg) {
        INSTANCE.sendToServer(msg);
    }

    public static void sendToPlayer(Object msg, ServerPlayer player) {
        if (player != null) INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    /** To the entity itself when it is a player, and to every player tracking it. */
    public static void sendToTrackingEntityAndSelf(Object msg, Entity entity) {
        if (entity == null) return;
        if (entity instanceof ServerPlayer self) sendToPlayer(msg, self);
        INSTANCE.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity), msg);
    }
}
