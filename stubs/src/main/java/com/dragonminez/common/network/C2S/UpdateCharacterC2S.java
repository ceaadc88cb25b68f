// Stand-in for the host mod: client request to change the character (race, class).
package com.dragonminez.common.network.C2S;

import com.dragonminez.common.hair.HairManager;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.character.Character;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class UpdateCharacterC2S {
    private String raceName;
    private String className;

    public UpdateCharacterC2S(String raceName, String className) {
        this.raceName = raceName;
        this.className = className;
    }

    public UpdateCharacterC2S(FriendlyByteBuf buf) {
        this.raceName = buf.m_130277_();
        this.className = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(raceName);
        buf.m_130070_(className);
    }

    public static void handle(UpdateCharacterC2S msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(serverWork(msg, context));
        context.setPacketHandled(true);
    }

    private static Runnable serverWork(UpdateCharacterC2S msg, NetworkEvent.Context context) {
        return () -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(stats -> lambda$handle$0(msg, player, stats));
        };
    }

    /** Applies the update to the player's character and syncs it. */
    public static void lambda$handle$0(UpdateCharacterC2S msg, ServerPlayer player, StatsData stats) {
        Character character = stats.getCharacter();
        if (msg.raceName != null && !msg.raceName.isEmpty()) character.setRace(msg.raceName);
        if (msg.className != null && !msg.className.isEmpty()) character.setCharacterClass(msg.className);
        if (!HairManager.canUseHair(character)) {
            character.setHairId(0);
            character.clearHairStyles();
        }
        NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(player), player);
    }
}
