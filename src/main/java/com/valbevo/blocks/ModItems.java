/*
 * Registers the mod's block items so each block from ModBlocks has an inventory form. Every entry
 * is a supplier that looks up its block only when item registration runs, and the altar entry
 * alone uses AltarMajinItem instead of a plain BlockItem.
 */
package com.valbevo.blocks;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Each item below is registered under the "valbevo" namespace, with the same registry name as
 * its block.
 */
public class ModItems {
    /**
     * Only collects suppliers: nothing is built until this register is attached to an event bus
     * and item registration fires, after which each RegistryObject below resolves to its item.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "valbevo");

    /**
     * Calling get() on a block RegistryObject before blocks are registered would fail, so the
     * block is looked up inside the lambda, which Forge runs after block registration.
     */
    public static final RegistryObject<Item> MAJIN_BLOCK_ITEM = ITEMS.register("majin_block",
            () -> new BlockItem(ModBlocks.MAJIN_BLOCK.get(), new Item.Properties()));

    public static final RegistryObject<Item> MAJIN_PULSING_1_ITEM = ITEMS.register("majin_pulsing_1",
            () -> new BlockItem(ModBlocks.MAJIN_PULSING_1.get(), new Item.Properties()));

    public static final RegistryObject<Item> MAJIN_PULSING_2_ITEM = ITEMS.register("majin_pulsing_2",
            () -> new BlockItem(ModBlocks.MAJIN_PULSING_2.get(), new Item.Properties()));

    public static final RegistryObject<Item> ALTAR_MAJIN_ITEM = ITEMS.register("altar_majin",
            () -> new AltarMajinItem(ModBlocks.ALTAR_MAJIN.get()));

    public static final RegistryObject<Item> MAJIN_PORTAL_ITEM = ITEMS.register("majin_portal",
            () -> new BlockItem(ModBlocks.MAJIN_PORTAL.get(), new Item.Properties()));

    // ── Blocos Pegajosos ──────────────────────────────────────────────────────

    public static final RegistryObject<Item> MAJIN_BLOCK_STICKY_ITEM = ITEMS.register("majin_block_sticky",
            () -> new BlockItem(ModBlocks.MAJIN_BLOCK_STICKY.get(), new Item.Properties()));

    public static final RegistryObject<Item> MAJIN_PULSING_1_STICKY_ITEM = ITEMS.register("majin_pulsing_1_sticky",
            () -> new BlockItem(ModBlocks.MAJIN_PULSING_1_STICKY.get(), new Item.Properties()));

    public static final RegistryObject<Item> MAJIN_PULSING_2_STICKY_ITEM = ITEMS.register("majin_pulsing_2_sticky",
            () -> new BlockItem(ModBlocks.MAJIN_PULSING_2_STICKY.get(), new Item.Properties()));
}
