package com.valbevo.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registra os atributos das entidades customizadas e define um ATTACK_DAMAGE
 * padrao para entidades que ainda nao o possuem.
 */
@Mod.EventBusSubscriber(modid = "valbevo", bus = Mod.EventBusSubscriber.Bus.MOD)
public class EntityAttributeEvents {

    /**
     * Each custom living entity type gets its attribute set here. A type added to ModEntities
     * without a line here gets no attributes from this class.
     */
    @SubscribeEvent
    public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        event.put(ModEntities.MAJIN_CLONE.get(), MajinCloneEntity.createAttributes().m_22265_());
        event.put(ModEntities.MAJIN_CHALLENGE_BOSS.get(), MajinChallengeBossEntity.createAttributes().m_22265_());
    }

    /**
     * Garante que toda entidade listada no evento tenha ATTACK_DAMAGE definido
     * (valor padrao 5.0 quando ausente).
     */
    @SubscribeEvent
    public static void onEntityAttributeModification(EntityAttributeModificationEvent event) {
        // For every listed type, Attributes.f_22281_ is added at 5.0 only when it is absent, so
        // values the types define themselves are never overwritten.
        for (EntityType<? extends LivingEntity> type : event.getTypes()) {
            if (!event.has(type, Attributes.f_22281_)) {
                event.add(type, Attributes.f_22281_, 5.0);
            }
        }
    }
}
