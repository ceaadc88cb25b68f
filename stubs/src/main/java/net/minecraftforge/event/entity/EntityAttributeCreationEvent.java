// Stand-in for Forge 47: mod-bus event giving each new living entity type its attribute set.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class EntityAttributeCreationEvent extends Event implements IModBusEvent {
    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier map) {
        if (DefaultAttributes.get(entity) != null) {
            throw new IllegalStateException("Duplicate DefaultAttributes entry: " + entity);
        }
        // Writes straight into DefaultAttributes; Forge's event fills a map given to its
        // constructor.
        DefaultAttributes.put(entity, map);
    }
}
