// Stand-in for Minecraft 1.20.1 (net.minecraft): a component with its own text and style.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private Style style = Style.EMPTY;

    public MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    /** Own text: a literal's text, or a translatable's key (no language is loaded). */
    public String ownText() { return text != null ? text : key; }

    public String getString() { return ownText(); }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting f) { style = style.applyFormat(f); return this; }

    public String toString() { return getString(); }

    public boolean equals(Object o) {
        return o instanceof MutableComponent m && m.getString().equals(getString()) && m.style.equals(style);
    }

    public int hashCode() { return getString().hashCode(); }
}
