// Stand-in for Minecraft 1.20.1 (net.minecraft): a component with its own text, style and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    public MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** Own text: a literal's text, or a translatable's key (with %s filled by its arguments). */
    public String ownText() {
        if (text != null) return text;
        if (args.length == 0) return key;
        Object[] a = new Object[args.length];
        for (int i = 0; i < args.length; i++) a[i] = args[i] instanceof Component c ? c.getString() : args[i];
        try {
            return String.format(key, a);
        } catch (RuntimeException e) {
            return key;
        }
    }

    public String getString() {
        StringBuilder sb = new StringBuilder(ownText());
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    public Style m_7383_() { return style; }
    public List<Component> m_7360_() { return siblings; }

    public MutableComponent m_6881_() {
        MutableComponent c = new MutableComponent(text, key, args);
        c.style = style;
        c.siblings.addAll(siblings);
        return c;
    }

    /** setStyle */
    public MutableComponent m_6270_(Style s) { style = s; return this; }

    /** append */
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }

    /** append literal text */
    public MutableComponent m_130946_(String s) { return m_7220_(Component.m_237113_(s)); }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting f) { style = style.m_131157_(f); return this; }

    /** withStyle, several */
    public MutableComponent m_130944_(ChatFormatting... fs) {
        for (ChatFormatting f : fs) m_130940_(f);
        return this;
    }

    public String toString() { return getString(); }

    public boolean equals(Object o) {
        return o instanceof MutableComponent m && m.getString().equals(getString()) && m.style.equals(style);
    }

    public int hashCode() { return getString().hashCode(); }
}
