// Stand-in for the host mod: client request that creates the character (race, class, starting stats).
package com.dragonminez.common.network.C2S;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.RaceCharacterConfig;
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

public class CreateCharacterC2S {
    private String raceName;
    private String className;

    public CreateCharacterC2S(String raceName, String className) {
        this.raceName = raceName;
        this.className = className;
    }

    public CreateCharacterC2S(FriendlyByteBuf buf) {
        this.raceName = buf.m_130277_();
        this.className = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(raceName);
        buf.m_130070_(className);
    }

    public static void handle(CreateCharacterC2S msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(serverWork(msg, context));
        context.setPacketHandled(true);
    }

    private static Runnable serverWork(CreateCharacterC2S msg, NetworkEvent.Context context) {
        return () -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(data -> lambda$handle$1(msg, player, data));
        };
    }

    /** Creates the character once: identity, starting stats from the race config, full pools. */
    public static void lambda$handle$1(CreateCharacterC2S msg, ServerPlayer player, StatsData statsData) {
        if (statsData.getStatus().isHasCreatedCharacter()) return;
        Character character = statsData.getCharacter();
        if (msg.raceName != null && !msg.raceName.isEmpty()) character.setRace(msg.raceName);
        if (msg.className != null && !msg.className.isEmpty()) character.setCharacterClass(msg.className);
        if (!HairManager.canUseHair(character)) {
            character.setHairId(0);
            character.clearHairStyles();
        }
        RaceCharacterConfig race = ConfigManager.getRaceCharacter(character.getRaceName());
        statsData.getStats().setAll(race != null ? race.getInitialStatValue() : 5);
        statsData.getResources().setCurrentEnergy(statsData.getMaxEnergy());
        statsData.getResources().setCurrentStamina(statsData.getMaxStamina());
        statsData.getStatus().setHasCreatedCharacter(true);
        NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(player), player);
    }
}
