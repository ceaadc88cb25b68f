// Stand-in for Forge 47: mod-bus event adding attributes to existing entity types' sets.
package net.minecraftforge.event.entity;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class EntityAttributeModificationEvent extends Event implements IModBusEvent {
    private final List<EntityType<? extends LivingEntity>> types = DefaultAttributes.types();

    /** Every entity type that has an attribute set. */
    public List<EntityType<? extends LivingEntity>> getTypes() {
        return types;
    }

    public boolean has(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        return DefaultAttributes.has(entityType, attribute);
    }

    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute, double value) {
        // Applied at once to DefaultAttributes; Forge's event adds to builders it holds and
        // applies them after posting.
        DefaultAttributes.add(entityType, attribute, value);
    }
}
