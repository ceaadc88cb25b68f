/*
 * Replaces what happens when Sacred Water is drunk and how its tooltip reads, when the config
 * enables it. Drinking adds the same amount to each of the six raw stats once per character. Use
 * is recorded both as a "Sacred_Water" stat multiplier and as a persistent-data flag, so either
 * one blocks a second use. The updated stats are then synced to the player and to those tracking
 * them.
 */
package com.valbevo.mixin;

import com.dragonminez.common.init.item.consumables.SacredWaterItem;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.character.Stats;
import com.dragonminez.server.events.players.statuseffect.RelicItemsStatusHandler;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.LazyOptional;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SacredWaterItem.class, remap = false)
public abstract class SacredWaterMixin {

    @Inject(method = "m_5922_", at = @At("HEAD"), cancellable = true)
    private void onFinishUsing(ItemStack stack, Level level, LivingEntity livingEntity, CallbackInfoReturnable<ItemStack> cir) {
        // With the feature off the original item logic runs unchanged, for the tooltip too.
        if (!com.valbevo.config.ValbeVoConfig.isSacredWaterEnabled()) {
            return;
        }
        
        // On the client, or for an entity that is not a server player, the original method runs.
        if (level.f_46443_ || !(livingEntity instanceof ServerPlayer player)) return;

        LazyOptional<StatsData> statsOpt = StatsProvider.get(StatsCapability.INSTANCE, player);
        // Without stats the stack is returned unchanged, so the drink is cancelled without being
        // consumed.
        if (!statsOpt.isPresent() || statsOpt.resolve().isEmpty()) {
            cir.setReturnValue(stack);
            return;
        }

        StatsData data = statsOpt.resolve().get();

        // Either marker counts as used, so clearing only one of them does not allow another drink.
        boolean alreadyUsed = RelicItemsStatusHandler.hasStatMultiplier(data, "Sacred_Water") || player.getPersistentData().m_128471_("ArcosianSacredWaterUsed");
        if (alreadyUsed) {
            player.m_5661_(Component.m_237115_("item.dragonminez.sacred_water.already")
                    .m_130940_(ChatFormatting.RED), true);
            cir.setReturnValue(stack);
            return;
        }

        Stats stats = data.getStats();
        if (stats == null) {
            cir.setReturnValue(stack);
            return;
        }

        // The sum is taken as a long before adding, and the boost is the average stat times the
        // configured multiplier, e.g. six stats of 100 with multiplier 0.5 give 600 times 0.5
        // divided by 6, which is 50.
        long sum = (long) stats.getStrength() + stats.getStrikePower() + stats.getResistance() + stats.getVitality() + stats.getKiPower() + stats.getEnergy();
        int boostValue = (int) Math.round(sum * com.valbevo.config.ValbeVoConfig.getSacredWaterMultiplier() / 6.0);

        // Raises any smaller result, including 0 from all-zero stats, to at least 1.
        if (boostValue < 1) boostValue = 1;

        stats.addStrength(boostValue);
        stats.addStrikePower(boostValue);
        stats.addResistance(boostValue);
        stats.addVitality(boostValue);
        stats.addKiPower(boostValue);
        stats.addEnergy(boostValue);

        // The 1.0 multiplier marks the use for hasStatMultiplier; the stat gain itself comes from
        // the direct additions above.
        RelicItemsStatusHandler.setStatMultiplier(data, "Sacred_Water", 1.0);

        player.getPersistentData().m_128379_("ArcosianSacredWaterUsed", true);

        NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(player), player);

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12275_, SoundSource.PLAYERS, 0.8f, 1.4f);

        player.m_5661_(Component.m_237113_("§b[Água Sagrada] Você bebeu a Água Sagrada! Seus atributos brutos aumentaram em +" + boostValue + " cada!"), true);

        // The item is consumed only when the player's m_150110_().f_35937_ flag is not set.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        cir.setReturnValue(stack);
    }

    /**
     * Cancelled after adding its own lines, so the original tooltip lines are not added.
     */
    @Inject(method = "m_7373_", at = @At("HEAD"), cancellable = true)
    private void customAppendHoverText(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag, CallbackInfo ci) {
        if (!com.valbevo.config.ValbeVoConfig.isSacredWaterEnabled()) {
            return;
        }
        tooltip.add(Component.m_237113_("§bÁgua Sagrada Mística"));
        tooltip.add(Component.m_237113_("§7Aumenta atributos brutos permanentemente:"));
        double multi = com.valbevo.config.ValbeVoConfig.getSacredWaterMultiplier();
        // A whole multiplier is shown without decimals, e.g. 2.0 as "2", and anything else with
        // two decimals, e.g. 1.5 as "1.50".
        String multiStr = (multi == (long) multi) ? String.format("%d", (long) multi) : String.format("%.2f", multi);
        tooltip.add(Component.m_237113_("§e(STR + SKP + RES + VIT + PWR + ENE) * " + multiStr + " / 6"));
        tooltip.add(Component.m_237113_("§cConsumível apenas uma vez por personagem."));
        
        ci.cancel();
    }
}
