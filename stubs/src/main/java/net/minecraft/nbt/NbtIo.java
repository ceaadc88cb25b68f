// Stand-in for Minecraft 1.20.1 (net.minecraft): binary NBT, plain or gzip'd to a file.
package net.minecraft.nbt;

import java.io.*;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Writes and reads tags in its own layout, so its bytes and files are not the game's NBT format. A
 * compound is an int count of name and tag pairs with no end tag, and each list element carries
 * its own type id. The game ends compounds with an end tag, gives a list's element type once, and
 * names the root tag.
 */
public class NbtIo {
    public static void writeCompressed(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            writeTag(tag, out);
        }
    }

    public static CompoundTag readCompressed(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(file)))) {
            return (CompoundTag) readTag(in);
        }
    }

    public static void writeTag(Tag t, DataOutput out) throws IOException {
        out.writeByte(t.getId());
        if (t instanceof CompoundTag c) {
            out.writeInt(c.size());
            for (String k : c.m_128431_()) {
                out.writeUTF(k);
                writeTag(c.get(k), out);
            }
        } else if (t instanceof ListTag l) {
            out.writeInt(l.size());
            for (Tag e : l) writeTag(e, out);
        } else if (t instanceof StringTag) {
            out.writeUTF(t.getAsString());
        } else if (t instanceof IntArrayTag a) {
            out.writeInt(a.getAsIntArray().length);
            for (int i : a.getAsIntArray()) out.writeInt(i);
        } else {
            Number n = ((NumericTag) t).getAsNumber();
            switch (t.getId()) {
                case 1 -> out.writeByte(n.byteValue());
                case Tag.TAG_INT -> out.writeInt(n.intValue());
                case Tag.TAG_LONG -> out.writeLong(n.longValue());
                case Tag.TAG_FLOAT -> out.writeFloat(n.floatValue());
                default -> out.writeDouble(n.doubleValue());
            }
        }
    }

    public static Tag readTag(DataInput in) throws IOException {
        byte id = in.readByte();
        switch (id) {
            case Tag.TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                for (int i = in.readInt(); i > 0; i--) {
                    String k = in.readUTF();
                    c.m_128365_(k, readTag(in));
                }
                return c;
            }
            case Tag.TAG_LIST: {
                ListTag l = new ListTag();
                for (int i = in.readInt(); i > 0; i--) l.add(readTag(in));
                return l;
            }
            case Tag.TAG_STRING: return StringTag.m_129297_(in.readUTF());
            case Tag.TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case 1: return new NumericTag(in.readByte(), id);
            case Tag.TAG_INT: return new NumericTag(in.readInt(), id);
            case Tag.TAG_LONG: return new NumericTag(in.readLong(), id);
            case Tag.TAG_FLOAT: return new NumericTag(in.readFloat(), id);
            case Tag.TAG_DOUBLE: return new NumericTag(in.readDouble(), id);
            default: throw new IOException("Unknown NBT tag id " + id);
        }
    }
}
