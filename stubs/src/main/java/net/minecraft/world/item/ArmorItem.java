// Stand-in for Minecraft 1.20.1 (net.minecraft): an item worn in an armor slot.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    public ArmorItem(EquipmentSlot slot, Item.Properties properties) {
        super(properties);
    }
}
