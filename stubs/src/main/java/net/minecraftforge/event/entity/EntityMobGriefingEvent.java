// Stand-in for Forge 47: asks whether an entity may grief; DENY forbids, ALLOW permits, DEFAULT keeps the game rule.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

public class EntityMobGriefingEvent extends EntityEvent {
    public EntityMobGriefingEvent(Entity entity) {
        super(entity);
    }
}
