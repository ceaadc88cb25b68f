// Stand-in for Minecraft 1.20.1 (net.minecraft): hand and armor slots of a living entity.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;

    /** Index into a player's armor list (feet 0 .. head 3), -1 for hands. */
    public int armorIndex() { return ordinal() >= 2 ? ordinal() - 2 : -1; }
}
