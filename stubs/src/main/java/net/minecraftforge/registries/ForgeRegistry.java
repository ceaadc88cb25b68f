// Stand-in for Forge 47: a registry kept as a name-to-object map.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final String name;
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    ForgeRegistry(String name) {
        this.name = name;
    }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (key == null || value == null) throw new IllegalArgumentException("Null key or value registered in " + name);
        if (byName.containsKey(key)) {
            throw new IllegalStateException("Registry " + name + " already has an entry named " + key);
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("The object " + value + " has been registered twice in " + name
                    + ", as " + byValue.get(value) + " and " + key);
        }
        byName.put(key, value);
        byValue.put(value, key);
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        // An unregistered object gives null here; Forge's defaulted registries, such as blocks,
        // give their default key.
        return byValue.get(value);
    }

    @Override
    public synchronized V getValue(ResourceLocation key) {
        // An unknown name gives null, where Forge's defaulted registries give their default entry.
        return byName.get(key);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation key) {
        return byName.containsKey(key);
    }

    @Override
    public synchronized Collection<V> getValues() {
        return Collections.unmodifiableCollection(byName.values());
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
