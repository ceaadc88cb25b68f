/*
 * Lets the anvil repair dragonminez armor with paper or leather, or make it unbreakable with a
 * dragon egg or dragon breath. Armor qualifies as a DbzArmorItem or as an ArmorItem whose registry
 * id starts with "dragonminez:". Checks run in order (config switch, both inputs present, armor
 * kind, material id), and the first one that fails returns without setting any output.
 */
package com.valbevo.armor;

import com.valbevo.config.ValbeVoConfig;
import com.dragonminez.common.init.armor.DbzArmorItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Conserto de armaduras DBZ usando materiais do mundo vanilla:
 * - Papel: conserta (repara igual à batida necessária).
 * - Couro: conserta (repara igual à batida necessária).
 * - Dragon Egg ou Dragon Breath: dá Unbreakable permanente.
 */
public class ArmorRepairListener {

    @SubscribeEvent
    public void onAnvilUpdate(AnvilUpdateEvent event) {
        if (!ValbeVoConfig.isArmorRepairEnabled())
            return;

        ItemStack armor = event.getLeft();
        ItemStack material = event.getRight();

        if (armor == null || material == null || armor.m_41619_() || material.m_41619_())
            return;

        // Armadura válida: DBZ ou registro dragonminez
        boolean isDbz = armor.m_41720_() instanceof DbzArmorItem;
        // Armor from other namespaces is excluded: a plain ArmorItem qualifies only under the
        // dragonminez namespace.
        if (!isDbz && armor.m_41720_() instanceof ArmorItem) {
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(armor.m_41720_());
            if (key != null && key.toString().startsWith("dragonminez:"))
                isDbz = true;
        }
        if (!isDbz)
            return;

        ResourceLocation materialKey = ForgeRegistries.ITEMS.getKey(material.m_41720_());
        if (materialKey == null)
            return;
        String mat = materialKey.toString();

        if ("minecraft:paper".equals(mat) || "minecraft:leather".equals(mat)) {
            int maxDamage = armor.m_41776_();
            if (maxDamage <= 0)
                return;
            int damage = armor.m_41773_();
            if (damage <= 0)
                return;

            int repairPerItem = ValbeVoConfig.getArmorRepairPerItem();
            // Items needed round up: with 250 damage and 100 repair per item, ceil(2.5) gives 3,
            // so a stack of 2 uses 2, repairs 200 and leaves damage 50.
            int neededItems = (int) Math.ceil((double) damage / repairPerItem);
            int itemsInStack = material.m_41613_();
            int itemsToUse = Math.min(itemsInStack, neededItems);
            int repairAmount = itemsToUse * repairPerItem;
            int newDamage = Math.max(0, damage - repairAmount);

            ItemStack result = armor.m_41777_();
            result.m_41721_(newDamage);
            event.setOutput(result);
            // The level cost is fixed at 1 whatever the repair size, and the material cost tells
            // the anvil how many items to take from the right stack.
            event.setCost(1);
            event.setMaterialCost(itemsToUse);

        } else if ("minecraft:dragon_egg".equals(mat) || "minecraft:dragon_breath".equals(mat)) {
            ItemStack result = armor.m_41777_();
            // The vanilla "Unbreakable" tag is set on the result, and one item of either dragon
            // material is consumed.
            result.m_41784_().m_128379_("Unbreakable", true);
            event.setOutput(result);
            event.setCost(1);
            event.setMaterialCost(1);
        }
    }
}
