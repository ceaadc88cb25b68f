// Stand-in for Forge 47: a registry of named game objects.
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    void register(ResourceLocation key, V value);

    /** The name an object was registered under, or null. */
    ResourceLocation getKey(V value);

    /** The object registered under a name, or null. */
    V getValue(ResourceLocation key);

    boolean containsKey(ResourceLocation key);

    Collection<V> getValues();
}
