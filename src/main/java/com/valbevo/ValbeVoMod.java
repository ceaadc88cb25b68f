/*
 * Mod entry point that Forge constructs for the mod id "valbevo". It initializes the configs and
 * the network first, then registers the deferred registers on the mod event bus and listener
 * objects on the Forge event bus.
 */
package com.valbevo;

import com.valbevo.armor.ArmorRepairListener;
import com.valbevo.blocks.ModBlocks;
import com.valbevo.blocks.ModCreativeTabs;
import com.valbevo.blocks.ModItems;
import com.valbevo.combat.KnockbackEventListener;
import com.valbevo.commands.ArcosianCommands;
import com.valbevo.config.ValbeVoConfig;
import com.valbevo.config.MajinChallengeConfig;
import com.valbevo.dimension.MajinBodyTickHandler;
import com.valbevo.dimension.ModDimensions;
import com.valbevo.entity.ModEntities;
import com.valbevo.majin.MajinChallengeManager;
import com.valbevo.menu.ModMenus;
import com.valbevo.network.ArcosianNetwork;
import com.valbevo.tp.PlayerTPConfig;
import com.valbevo.tp.PlayerTPEventListener;
import com.valbevo.war.WarEvents;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("valbevo")
public class ValbeVoMod {

    public ValbeVoMod() {
        // Register configurations
        ValbeVoConfig.init();
        MajinChallengeConfig.init();

        // Inicializar config de forma base.
        BaseFormConfig.init();
        PlayerTPConfig.init();

        // Initialize networking
        ArcosianNetwork.init();

        // Register our deferred registers
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Deferred registers only queue their entries, and Forge creates them when the mod bus
        // fires its registry events, so these calls belong in the constructor, before those
        // events.
        ModBlocks.BLOCKS.register(modEventBus);
        ModBlocks.BLOCK_ENTITIES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModEntities.ENTITIES.register(modEventBus);

        // Register menu types
        ModMenus.MENUS.register(modEventBus);

        // ── Creative-mode tabs ───────────────────────────────────────────────
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);

        // ── Custom chunk generators ──────────────────────────────────────────
        ModDimensions.CHUNK_GENERATORS.register(modEventBus);

        // Listener para teletransporte.
        MinecraftForge.EVENT_BUS.register(new PlayerTPEventListener());

        // Register event listeners
        MinecraftForge.EVENT_BUS.register(new ArcosianCommands());
        // Objects registered on MinecraftForge.EVENT_BUS get game events through their subscribed
        // methods, unlike the mod bus above, which carries registry and loading events.
        MinecraftForge.EVENT_BUS.register(new ArmorRepairListener());

        // ── Majin Dimension system ────────────────────────────────────────────
        MinecraftForge.EVENT_BUS.register(new MajinBodyTickHandler());
        MinecraftForge.EVENT_BUS.register(new WarEvents());
        MinecraftForge.EVENT_BUS.register(new MajinChallengeManager());
        MinecraftForge.EVENT_BUS.register(new KnockbackEventListener());
    }
}
