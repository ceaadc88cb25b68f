// Stand-in for the host mod: Sacred Water, drunk once per character for a stat multiplier.
package com.dragonminez.common.init.item.consumables;

import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.server.events.players.statuseffect.RelicItemsStatusHandler;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class SacredWaterItem extends Item {
    public static final String RELIC = "Sacred_Water";
    public static final double MULTIPLIER = 1.1;

    public SacredWaterItem(Item.Properties properties) {
        super(properties);
    }

    /** finishUsingItem: the first drink gives every stat a x1.1 multiplier and uses up one water. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity livingEntity) {
        if (level.f_46443_ || !(livingEntity instanceof ServerPlayer player)) return stack;
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).resolve().orElse(null);
        if (data == null) return stack;
        if (RelicItemsStatusHandler.hasStatMultiplier(data, RELIC)) {
            player.m_5661_(Component.m_237115_("item.dragonminez.sacred_water.already").m_130940_(ChatFormatting.RED), true);
            return stack;
        }
        RelicItemsStatusHandler.setStatMultiplier(data, RELIC, MULTIPLIER);
        NetworkHandler.sendToPlayer(new StatsSyncS2C(player), player);
        stack.m_41774_(1);
        return stack;
    }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.dragonminez.sacred_water.tooltip"));
    }
}
