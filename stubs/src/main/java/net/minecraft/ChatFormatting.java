// Stand-in for Minecraft 1.20.1 (net.minecraft): chat formatting codes (the colours the mod names).
package net.minecraft;

public enum ChatFormatting {
    AQUA('b'), RED('c'), WHITE('f');

    private final char code;

    ChatFormatting(char code) { this.code = code; }

    public String toString() { return "\u00a7" + code; }
}
