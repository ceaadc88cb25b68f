// Stand-in for Minecraft 1.20.1 (net.minecraft): an entity kind (factory, size), built with its Builder.
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Sizes come from the builder, and a type with a null factory makes null from create; the built-in
 * ITEM type has none here, so it makes no item entities, unlike Minecraft.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>(null, 0.6F, 1.8F, "player");
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(null, 0.25F, 0.25F, "item");

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final float width, height;
    private final String name;

    public EntityType(EntityFactory<T> factory, float width, float height, String name) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.name = name;
    }

    public float getWidth() { return width; }
    public float getHeight() { return height; }

    /** create: a new entity of this type in the level (not yet added to it) */
    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

    /** getKey: the registry id, else minecraft:<built name> */
    public static ResourceLocation m_20613_(EntityType<?> type) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return key != null ? key : new ResourceLocation("minecraft", type.name);
    }

    /** byString */
    public static Optional<EntityType<?>> m_20632_(String id) {
        ResourceLocation loc;
        try {
            loc = new ResourceLocation(id);
        } catch (RuntimeException e) {
            return Optional.empty();
        }
        if (!ForgeRegistries.ENTITY_TYPES.containsKey(loc)) return Optional.empty();
        return Optional.ofNullable(ForgeRegistries.ENTITY_TYPES.getValue(loc));
    }

    public String getDescriptionId() {
        ResourceLocation key = m_20613_(this);
        return "entity." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
    }

    /** getDescription */
    public Component m_20676_() { return Component.m_237115_(getDescriptionId()); }

    public String toString() { return "EntityType[" + name + "]"; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F, height = 1.8F;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            // The category is ignored in this stub; Minecraft keeps it on the type.
            return new Builder<>(factory);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** build */
        public EntityType<T> m_20712_(String name) { return new EntityType<>(factory, width, height, name); }
    }
}
