// Stand-in for Minecraft 1.20.1 (net.minecraft): an entity attribute with default and range.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue, minValue, maxValue;

    public Attribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public double getDefaultValue() { return defaultValue; }

    public double sanitizeValue(double v) {
        // In the game this clamping belongs to RangedAttribute; a plain Attribute returns the
        // value unchanged.
        return Double.isNaN(v) ? minValue : Math.max(minValue, Math.min(maxValue, v));
    }

    public String toString() { return descriptionId; }
}
