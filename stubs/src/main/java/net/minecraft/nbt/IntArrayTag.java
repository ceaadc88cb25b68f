// Stand-in for Minecraft 1.20.1 (net.minecraft): NBT int array tag (how a UUID is stored).
package net.minecraft.nbt;

import java.util.Arrays;

public class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    public int[] getAsIntArray() { return data; }
    public byte getId() { return TAG_INT_ARRAY; }
    public Tag m_6426_() { return new IntArrayTag(data.clone()); }
    /**
     * Minecraft gives [I;1,2,3] here; this stub gives [1, 2, 3].
     */
    public String getAsString() { return Arrays.toString(data); }
    public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.data, data); }
    public int hashCode() { return Arrays.hashCode(data); }
    public String toString() { return "[I;" + Arrays.toString(data).replaceAll("[\\[\\]]", "") + "]"; }
}
