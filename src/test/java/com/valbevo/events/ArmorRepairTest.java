/*
 * Checks the mod's anvil handling by building AnvilUpdateEvent objects by hand, posting them on
 * the Forge event bus and reading back the output stack and the costs a listener wrote. Materials
 * are looked up in the Forge item registry by id, while each armor piece is a fresh instance.
 * Every event names the one player joined before each test.
 */
package com.valbevo.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.init.armor.DbzArmorItem;
import com.valbevo.ModHarness;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 12: host armor repaired at the anvil with paper or leather, made unbreakable with dragon breath. */
class ArmorRepairTest {
    private ServerPlayer player;

    @BeforeEach
    void join() {
        ModHarness.leaveAll();
        player = ModHarness.join("ArmorRepairSmith", 0);
    }

    /**
     * Registers fresh only while the id is still free and then returns whatever the registry
     * holds. A later call with the same id, in this or another test, gets the first item, and its
     * own new item is dropped.
     */
    private static Item registered(String namespace, String path, Item fresh) {
        ResourceLocation id = new ResourceLocation(namespace, path);
        if (!ForgeRegistries.ITEMS.containsKey(id)) ForgeRegistries.ITEMS.register(id, fresh);
        return ForgeRegistries.ITEMS.getValue(id);
    }

    private static Item vanilla(String path) {
        return registered("minecraft", path, new Item(new Item.Properties()));
    }

    private static ItemStack armor(Item item, int damage) {
        ItemStack stack = new ItemStack(item);
        stack.m_41721_(damage);
        return stack;
    }

    /**
     * The empty name and the starting cost of 5 are only inputs; the handler is expected to
     * replace the cost, as the check for 1 below shows.
     */
    private AnvilUpdateEvent anvil(ItemStack left, ItemStack right) {
        AnvilUpdateEvent event = new AnvilUpdateEvent(left, right, "", 5L, player);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    @Test
    void paperRepairsByTheItemsUsedAndDragonBreathMakesUnbreakable() {
        Item chest = new DbzArmorItem(EquipmentSlot.CHEST, new Item.Properties().durability(500));
        // Damage 250 on 500 durability falls to 50 with two paper and both are consumed, which
        // puts each item at 100 points restored.
        AnvilUpdateEvent partial = anvil(armor(chest, 250), new ItemStack(vanilla("paper"), 2));
        assertEquals(50, partial.getOutput().m_41773_());
        assertEquals(2, partial.getMaterialCost());
        assertEquals(1L, partial.getCost());

        // Of 64 leather only 3 are taken, because 3 × 100 covers the 250 missing points; the
        // result is fully repaired.
        AnvilUpdateEvent full = anvil(armor(chest, 250), new ItemStack(vanilla("leather"), 64));
        assertEquals(0, full.getOutput().m_41773_());
        assertEquals(3, full.getMaterialCost());

        ItemStack left = armor(chest, 0);
        AnvilUpdateEvent breath = anvil(left, new ItemStack(vanilla("dragon_breath"), 4));
        assertTrue(breath.getOutput().m_41784_().m_128471_("Unbreakable"));
        assertEquals(1, breath.getMaterialCost());
        // The input stack must stay without the tag, so Unbreakable is set on a separate output
        // stack.
        assertTrue(left.getTag() == null || !left.getTag().m_128471_("Unbreakable"));
    }

    @Test
    void onlyDamagedHostArmorWithAKnownMaterialGetsAResult() {
        ItemStack paper = new ItemStack(vanilla("paper"), 8);
        Item foreign = new ArmorItem(EquipmentSlot.HEAD, new Item.Properties().durability(100));
        // A plain ArmorItem outside the registry counts as foreign and gets an empty output.
        assertTrue(anvil(armor(foreign, 50), paper).getOutput().m_41619_());
        // The same kind of item registered under the dragonminez namespace is repaired, so
        // registration there is enough to count as host armor.
        Item hostNamed = registered("dragonminez", "events_test_helmet",
                new ArmorItem(EquipmentSlot.HEAD, new Item.Properties().durability(100)));
        assertEquals(0, anvil(armor(hostNamed, 50), paper).getOutput().m_41773_());
        Item chest = new DbzArmorItem(EquipmentSlot.CHEST, new Item.Properties().durability(500));
        // Undamaged host armor gets no result, and neither does an unregistered item offered as
        // material.
        assertTrue(anvil(armor(chest, 0), paper).getOutput().m_41619_());
        assertTrue(anvil(armor(chest, 100), new ItemStack(new Item(new Item.Properties()))).getOutput().m_41619_());
    }
}
