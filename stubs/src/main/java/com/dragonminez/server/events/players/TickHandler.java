// Stand-in for the host mod: the server player tick: form drains, energy/stamina regeneration, fusion upkeep.
package com.dragonminez.server.events.players;

import com.dragonminez.common.config.FormConfig;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.character.Character;
import com.dragonminez.common.stats.character.Resources;
import com.dragonminez.server.events.players.statuseffect.FusionStatusHandler;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class TickHandler {
    /** Share of the max pools regenerated per second. */
    public static final double REGEN_PER_SECOND = 0.05;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer serverPlayer)) return;
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, serverPlayer).resolve().orElse(null);
        if (data == null || !data.getStatus().isHasCreatedCharacter()) return;
        lambda$onPlayerTick$1(serverPlayer, serverPlayer.f_19797_, serverPlayer.m_20148_(), data);
    }

    /** One player's tick (tickCount is the player's age in ticks): pools once per second, fusion every tick. */
    public static void lambda$onPlayerTick$1(ServerPlayer serverPlayer, int tickCount, UUID uuid, StatsData data) {
        if (tickCount % 20 == 0) {
            handleActiveFormDrains(serverPlayer, data);
            regenerateEnergy(serverPlayer, data, !data.getCharacter().hasActiveForm(), 1.0);
        }
        FusionStatusHandler.fusionTickHandling(serverPlayer, data);
    }

    /** The active form's drains per second; running out of energy drops the form. */
    public static void handleActiveFormDrains(ServerPlayer player, StatsData data) {
        Character character = data.getCharacter();
        FormConfig.FormData form = character.getActiveFormData();
        if (form == null) return;
        Resources res = data.getResources();
        res.setCurrentStamina((float) Math.max(0, res.getCurrentStamina() - form.getStaminaDrain() * form.getStaminaDrainMultiplier()));
        if (form.getHealthDrain() > 0) player.m_21153_((float) Math.max(1.0, player.m_21223_() - form.getHealthDrain()));
        double energy = res.getCurrentEnergy() - form.getEnergyDrain();
        res.setCurrentEnergy((float) Math.max(0, energy));
        if (energy <= 0) character.clearActiveForm();
    }

    /** Stamina always, energy only when allowed, each by REGEN_PER_SECOND of its max times multiplier. */
    public static void regenerateEnergy(ServerPlayer player, StatsData data, boolean allowEnergy, double multiplier) {
        Resources res = data.getResources();
        res.setCurrentStamina((float) Math.min(data.getMaxStamina(), res.getCurrentStamina() + data.getMaxStamina() * REGEN_PER_SECOND * multiplier));
        if (allowEnergy) {
            res.setCurrentEnergy((float) Math.min(data.getMaxEnergy(), res.getCurrentEnergy() + data.getMaxEnergy() * REGEN_PER_SECOND * multiplier));
        }
    }
}
