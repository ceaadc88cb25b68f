// Stand-in for Minecraft 1.20.1 (net.minecraft): NBT number tag (int, long, float, double, byte).
package net.minecraft.nbt;

/**
 * Holds every number type by its id, where in the game NumericTag is abstract with one subclass
 * per type.
 */
public class NumericTag implements Tag {
    private final Number value;
    private final byte id;

    public NumericTag(Number value, byte id) { this.value = value; this.id = id; }

    public Number getAsNumber() { return value; }
    public byte getId() { return id; }
    public Tag m_6426_() { return this; }
    public String getAsString() { return String.valueOf(value); }
    public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }
    public int hashCode() { return value.hashCode() * 31 + id; }
    public String toString() { return String.valueOf(value); }
}
