// Stand-in for Minecraft 1.20.1 (net.minecraft): chat formatting codes.
package net.minecraft;

public enum ChatFormatting {
    AQUA('b', 0x55FFFF), RED('c', 0xFF5555), WHITE('f', 0xFFFFFF);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    /** isColor */
    public boolean m_126664_() { return color != null; }

    /** getColor */
    public Integer m_126665_() { return color; }

    public String toString() { return "\u00a7" + code; }
}
