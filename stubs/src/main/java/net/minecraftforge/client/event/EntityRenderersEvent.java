// Stand-in for Forge 47 (client events): entity renderer registration.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class EntityRenderersEvent extends Event implements IModBusEvent {
    /** Keeps the renderer provider per entity type (for the whole run, as the client's renderer table). */
    public static class RegisterRenderers extends EntityRenderersEvent {
        private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            PROVIDERS.put(type, provider);
        }

        public static Map<EntityType<?>, EntityRendererProvider<?>> getProviders() {
            return PROVIDERS;
        }

        /** Builds the renderer registered for the type (null if none). */
        public static EntityRenderer<?> createRenderer(EntityType<?> type) {
            EntityRendererProvider<?> provider = PROVIDERS.get(type);
            return provider == null ? null : provider.m_174009_(new EntityRendererProvider.Context());
        }
    }
}
