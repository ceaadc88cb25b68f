// Stand-in for Forge 47: the registries the mod names.
package net.minecraftforge.registries;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ForgeRegistries {
    // Blocks come first and items second, as the mod's items are built from its blocks.
    public static final IForgeRegistry<Block> BLOCKS = RegistryManager.ACTIVE.create("minecraft:block");
    public static final IForgeRegistry<Item> ITEMS = RegistryManager.ACTIVE.create("minecraft:item");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = RegistryManager.ACTIVE.create("minecraft:block_entity_type");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = RegistryManager.ACTIVE.create("minecraft:entity_type");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = RegistryManager.ACTIVE.create("minecraft:menu");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = RegistryManager.ACTIVE.create("minecraft:mob_effect");
}
