// Stand-in for Minecraft 1.20.1 (net.minecraft): an NBT tag with its type id.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6, TAG_STRING = 8, TAG_LIST = 9,
            TAG_COMPOUND = 10, TAG_INT_ARRAY = 11;

    byte getId();

    /** copy */
    Tag m_6426_();

    String getAsString();
}
