// Stand-in for Minecraft 1.20.1 (net.minecraft): the attribute set (base values) of an entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> baseValues;

    AttributeSupplier(Map<Attribute, Double> baseValues) { this.baseValues = new LinkedHashMap<>(baseValues); }

    public boolean has(Attribute a) { return baseValues.containsKey(a); }

    public Map<Attribute, Double> baseValues() { return Collections.unmodifiableMap(baseValues); }

    /** A copy with one more attribute (or a changed base). */
    public AttributeSupplier with(Attribute a, double base) {
        Map<Attribute, Double> m = new LinkedHashMap<>(baseValues);
        m.put(a, base);
        return new AttributeSupplier(m);
    }

    public static class Builder {
        private final Map<Attribute, Double> baseValues = new LinkedHashMap<>();

        /** add */
        public Builder m_22268_(Attribute a, double base) {
            baseValues.put(a, base);
            return this;
        }

        /** build */
        public AttributeSupplier m_22265_() { return new AttributeSupplier(baseValues); }
    }
}
