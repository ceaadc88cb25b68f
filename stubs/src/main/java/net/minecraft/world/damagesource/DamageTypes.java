// Stand-in for Minecraft 1.20.1 (net.minecraft): keys of the damage types used here, with their types.
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Types sit in a static map filled as each key is made; Minecraft loads them from a data-driven
 * registry instead.
 */
public class DamageTypes {
    private static final ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("minecraft", "damage_type"));
    private static final Map<ResourceKey<DamageType>, DamageType> TYPES = new ConcurrentHashMap<>();

    /** FELL_OUT_OF_WORLD */
    public static final ResourceKey<DamageType> f_268724_ = register("out_of_world", "outOfWorld");
    public static final ResourceKey<DamageType> GENERIC_KILL = register("generic_kill", "genericKill");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = register("player_attack", "player");
    public static final ResourceKey<DamageType> MOB_ATTACK = register("mob_attack", "mob");
    public static final ResourceKey<DamageType> EXPLOSION = register("player_explosion", "explosion.player");

    private static ResourceKey<DamageType> register(String path, String msgId) {
        ResourceKey<DamageType> key = ResourceKey.m_135785_(REGISTRY, new ResourceLocation("minecraft", path));
        TYPES.put(key, new DamageType(msgId));
        return key;
    }

    public static DamageType get(ResourceKey<DamageType> key) { return TYPES.get(key); }
}
