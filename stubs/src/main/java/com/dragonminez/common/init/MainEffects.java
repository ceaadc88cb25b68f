// Stand-in for the host mod: the host's mob effects (FUSED), registered through a DeferredRegister.
package com.dragonminez.common.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MainEffects {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "dragonminez");

    /** Worn by both players of a fusion for its duration. */
    public static final RegistryObject<MobEffect> FUSED = MOB_EFFECTS.register("fused",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0xF2C94C));

    public static void register(IEventBus modBus) {
        MOB_EFFECTS.register(modBus);
    }
}
