// Stand-in for Minecraft 1.20.1 (net.minecraft): NBT string tag.
package net.minecraft.nbt;

/**
 * valueOf turns null into an empty string here, where the game's throws on null.
 */
public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) { this.data = data; }

    /** valueOf */
    public static StringTag m_129297_(String data) { return new StringTag(data == null ? "" : data); }

    public byte getId() { return TAG_STRING; }
    public Tag m_6426_() { return this; }
    public String getAsString() { return data; }
    public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }
    public int hashCode() { return data.hashCode(); }
    public String toString() { return '"' + data + '"'; }
}
