// Stand-in for Minecraft 1.20.1 (net.minecraft): an item kind with its properties.
package net.minecraft.world.item;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    static final Map<Block, Item> BY_BLOCK = new ConcurrentHashMap<>();

    private final int maxStackSize, maxDamage;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }

    /** The block item of a block, or null. */
    public static Item byBlock(Block block) { return BY_BLOCK.get(block); }

    /** asItem */
    @Override
    public Item m_5456_() { return this; }

    public int getMaxStackSize() { return maxStackSize; }
    public int getMaxDamage() { return maxDamage; }

    public static class Properties {
        int maxStackSize = 64, maxDamage;

        /** stacksTo */
        public Properties m_41487_(int max) {
            this.maxStackSize = max;
            return this;
        }

        /** durability: also makes it unstackable */
        public Properties durability(int max) {
            this.maxDamage = max;
            this.maxStackSize = 1;
            return this;
        }

        /** rarity */
        public Properties m_41497_(Rarity rarity) {
            // Ignores the rarity, unlike Minecraft, which keeps it on the item.
            return this;
        }

        /** fireResistant */
        public Properties m_41486_() {
            // Does nothing here, unlike Minecraft, where it makes the item survive fire and lava.
            return this;
        }
    }
}
