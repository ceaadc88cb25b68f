/*
 * Declares the deferred register for entity types under the "valbevo" namespace, with one entry
 * each for the clone (MISC, 0.6 by 1.8) and the challenge boss (MONSTER, 0.7 by 1.9).
 * EntityAttributeEvents calls get() on these RegistryObjects, so ENTITIES has to be attached to
 * the mod event bus for the entries to exist.
 */
package com.valbevo.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "valbevo");

    /** Clone vinculado ao jogador. */
    public static final RegistryObject<EntityType<MajinCloneEntity>> MAJIN_CLONE =
            ENTITIES.register("majin_clone",
                    () -> EntityType.Builder.m_20704_(MajinCloneEntity::new, MobCategory.MISC)
                            .m_20699_(0.6F, 1.8F)
                            .m_20712_("majin_clone"));

    /** Boss do Desafio Majin. */
    public static final RegistryObject<EntityType<MajinChallengeBossEntity>> MAJIN_CHALLENGE_BOSS =
            ENTITIES.register("majin_challenge_boss",
                    () -> EntityType.Builder.m_20704_(MajinChallengeBossEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.7F, 1.9F)
                            .m_20712_("majin_challenge_boss"));
}
