// Stand-in for Forge 47: every registry of the run, in creation order; vanilla ones looked up by key.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();

    private final List<ForgeRegistry<?>> registries = new ArrayList<>();
    private final Map<ResourceKey<?>, ForgeRegistry<?>> byKey = new LinkedHashMap<>();

    synchronized <V> ForgeRegistry<V> create(String name) {
        ForgeRegistry<V> registry = new ForgeRegistry<>(name);
        registries.add(registry);
        return registry;
    }

    /** The registry under a vanilla registry key (e.g. Registries.f_256783_), made empty on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <V> ForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) byKey.computeIfAbsent(key, k -> new ForgeRegistry<>(String.valueOf(k)));
    }

    /** ForgeRegistries' registries, then the vanilla-keyed ones, in creation order: the order their RegisterEvents fire. */
    public synchronized List<ForgeRegistry<?>> getRegistries() {
        List<ForgeRegistry<?>> all = new ArrayList<>(registries);
        all.addAll(byKey.values());
        return all;
    }
}
