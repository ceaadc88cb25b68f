/*
 * Helpers shared by the mixin tests: one makes a player who has a created character, the other
 * reads a player's stats.
 */
package com.valbevo.mixin;

import com.dragonminez.common.network.C2S.CreateCharacterC2S;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.valbevo.ModHarness;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

final class MixinTestPlayers {
    private MixinTestPlayers() {}

    static ServerPlayer create(String name, String race, String characterClass) {
        ServerPlayer player = ModHarness.join(name, 4);
        CreateCharacterC2S msg = new CreateCharacterC2S(race, characterClass);
        // If the new player is the one the local client controls, the packet goes through the
        // client network path. For any other player the handler runs directly with a server
        // context for that player.
        if (Minecraft.m_91087_().f_91074_.m_20148_().equals(player.m_20148_())) NetworkHandler.sendToServer(msg);
        else CreateCharacterC2S.handle(msg, () -> new NetworkEvent.Context(player));
        return player;
    }

    static StatsData data(Player player) {
        // Throws when the player has no stats capability.
        return StatsProvider.get(StatsCapability.INSTANCE, player).resolve().orElseThrow();
    }
}
