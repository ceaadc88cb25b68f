// Stand-in for Minecraft 1.20.1 (net.minecraft): attribute sets per entity type (filled by Forge's attribute events).
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new ConcurrentHashMap<>();

    static {
        // Only the player has a set at start; in the game every vanilla living type has one here.
        SUPPLIERS.put(EntityType.PLAYER, Player.createAttributes().m_22265_());
    }

    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }

    public static AttributeSupplier get(EntityType<?> type) { return SUPPLIERS.get(type); }

    @SuppressWarnings("unchecked")
    public static List<EntityType<? extends LivingEntity>> types() {
        List<EntityType<? extends LivingEntity>> l = new ArrayList<>();
        for (EntityType<?> t : SUPPLIERS.keySet()) l.add((EntityType<? extends LivingEntity>) t);
        return l;
    }

    public static boolean has(EntityType<?> type, Attribute a) {
        AttributeSupplier s = SUPPLIERS.get(type);
        return s != null && s.has(a);
    }

    public static void add(EntityType<?> type, Attribute a, double base) {
        AttributeSupplier s = SUPPLIERS.get(type);
        if (s != null) SUPPLIERS.put(type, s.with(a, base));
    }
}
