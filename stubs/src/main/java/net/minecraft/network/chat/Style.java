// Stand-in for Minecraft 1.20.1 (net.minecraft): text style, the formattings applied.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(EnumSet.noneOf(ChatFormatting.class));

    private final Set<ChatFormatting> formats;

    private Style(Set<ChatFormatting> formats) { this.formats = formats; }

    public Set<ChatFormatting> formats() { return formats; }

    /** applyFormat: a colour replaces the colour before it */
    public Style m_131157_(ChatFormatting f) {
        EnumSet<ChatFormatting> s = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        if (f.m_126664_()) s.removeIf(ChatFormatting::m_126664_);
        s.add(f);
        return new Style(s);
    }

    public boolean equals(Object o) { return o instanceof Style s && s.formats.equals(formats); }
    public int hashCode() { return formats.hashCode(); }
}
