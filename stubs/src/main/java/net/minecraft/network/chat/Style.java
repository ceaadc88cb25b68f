// Stand-in for Minecraft 1.20.1 (net.minecraft): text style, here its colour.
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;

public class Style {
    public static final Style EMPTY = new Style(null);

    private final ChatFormatting color;

    private Style(ChatFormatting color) { this.color = color; }

    /**
     * Any format, colour or not, replaces the one stored, where the game keeps colour, bold and
     * the rest apart.
     */
    public Style applyFormat(ChatFormatting f) { return new Style(f); }

    public boolean equals(Object o) { return o instanceof Style s && s.color == color; }
    public int hashCode() { return Objects.hashCode(color); }
}
