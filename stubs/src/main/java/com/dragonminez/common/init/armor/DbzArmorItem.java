// Stand-in for the host mod: the host's armor item class.
package com.dragonminez.common.init.armor;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;

public class DbzArmorItem extends ArmorItem {
    public DbzArmorItem(EquipmentSlot slot, Item.Properties properties) {
        super(slot, properties);
    }
}
