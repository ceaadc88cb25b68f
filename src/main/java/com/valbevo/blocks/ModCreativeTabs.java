/*
 * Registers one creative tab under the valbevo namespace that lists the altar, the portal and the
 * six Majin building blocks. Its icon and contents call get() on ModBlocks entries, so they work
 * only once those blocks are registered.
 */
package com.valbevo.blocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "valbevo");

    /**
     * The tab title comes from the itemGroup.valbevo translation key, and the altar serves as
     * the icon.
     */
    public static final RegistryObject<CreativeModeTab> ARCOSIAN_TAB = CREATIVE_MODE_TABS.register("arcosian_tab",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.valbevo"))
                    .m_257737_(() -> new ItemStack(ModBlocks.ALTAR_MAJIN.get()))
                    .m_257501_((parameters, output) -> {
                        // Items appear in the order listed here: altar and portal first, then the
                        // three plain blocks, then their sticky variants.
                        output.m_246326_(ModBlocks.ALTAR_MAJIN.get());
                        output.m_246326_(ModBlocks.MAJIN_PORTAL.get());
                        output.m_246326_(ModBlocks.MAJIN_BLOCK.get());
                        output.m_246326_(ModBlocks.MAJIN_PULSING_1.get());
                        output.m_246326_(ModBlocks.MAJIN_PULSING_2.get());
                        output.m_246326_(ModBlocks.MAJIN_BLOCK_STICKY.get());
                        output.m_246326_(ModBlocks.MAJIN_PULSING_1_STICKY.get());
                        output.m_246326_(ModBlocks.MAJIN_PULSING_2_STICKY.get());
                    }).m_257652_());
}
