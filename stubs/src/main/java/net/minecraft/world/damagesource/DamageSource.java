// Stand-in for Minecraft 1.20.1 (net.minecraft): one instance of damage (type, direct and causing entity).
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> typeKey;
    private final DamageType type;
    private final Entity directEntity, causingEntity;

    public DamageSource(ResourceKey<DamageType> typeKey, Entity directEntity, Entity causingEntity) {
        this.typeKey = typeKey;
        this.type = DamageTypes.get(typeKey);
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** is: whether this source has the given type */
    public boolean m_276093_(ResourceKey<DamageType> key) { return typeKey == key; }

    /** getMsgId */
    public String m_19385_() { return type.msgId(); }

    /** getEntity: who caused the damage */
    public Entity m_7639_() { return causingEntity; }

    /** getDirectEntity: what hit (a projectile, or the attacker itself) */
    public Entity m_7640_() { return directEntity; }

    public String toString() { return "DamageSource (" + type.msgId() + ")"; }
}
