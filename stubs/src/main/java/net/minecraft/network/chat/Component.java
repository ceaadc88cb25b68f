// Stand-in for Minecraft 1.20.1 (net.minecraft): a chat text component that keeps its text.
package net.minecraft.network.chat;

public interface Component {
    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null); }

    /** translatable: no language here, so the key stands for its text */
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key); }

    /** The text of this component, formatting codes kept as written. */
    String getString();
}
