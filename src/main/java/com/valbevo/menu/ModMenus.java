package com.valbevo.menu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "valbevo");

    /**
     * The factory uses the buffer constructor, so the client builds this menu from server-written
     * data. Its id becomes "valbevo:altar_majin".
     */
    public static final RegistryObject<MenuType<AltarMajinMenu>> ALTAR_MAJIN_MENU =
            MENUS.register("altar_majin",
                    () -> IForgeMenuType.create(AltarMajinMenu::new));
}
