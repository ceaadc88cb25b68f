// Stand-in for Minecraft 1.20.1 (net.minecraft): a font measuring text by its characters.
package net.minecraft.client.gui;

public class Font {
    public static final int CHAR_WIDTH = 6;

    /** width: 6 px per visible character; formatting codes (section sign + char) take none. */
    public int m_92895_(String text) {
        if (text == null) return 0;
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i++;
            } else {
                n++;
            }
        }
        return n * CHAR_WIDTH;
    }
}
