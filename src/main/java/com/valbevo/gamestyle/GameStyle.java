/*
 * Three game styles, each with a plain display name and a §-formatted variant for chat. fromString
 * maps text to a style, and any unmatched or null input gives UNSET.
 */
package com.valbevo.gamestyle;

/**
 * Estilos de jogo do Arcosian Base.
 *
 * - LINEAR:     Jogo linear.
 * - NON_LINEAR: Jogo não linear.
 * - UNSET:      Estilo ainda não definido.
 */
public enum GameStyle {
    UNSET    ("N\u00e3o Definido", "\u00A77N\u00e3o Definido"),
    LINEAR   ("Jogo Linear",  "\u00A7a\u00A7lJogo Linear"),
    NON_LINEAR("Jogo N\u00e3o Linear", "\u00A7c\u00A7lJogo N\u00e3o Linear");

    private final String name;
    private final String formatted;

    GameStyle(String name, String formatted) {
        this.name = name;
        this.formatted = formatted;
    }

    public String getName() { return name; }
    public String getFormatted() { return formatted; }

    /**
     * Matching order is the constant name, then the display name, both ignoring case, then a few
     * aliases; for example "non_linear", "Jogo Não Linear" and "naolinear" all give NON_LINEAR,
     * while "xyz" gives UNSET.
     */
    public static GameStyle fromString(String s) {
        if (s == null) return UNSET;
        for (GameStyle style : values()) {
            if (style.name().equalsIgnoreCase(s) || style.getName().equalsIgnoreCase(s))
                return style;
        }
        if ("linear".equalsIgnoreCase(s) || "lin".equalsIgnoreCase(s))
            return LINEAR;
        if ("nonlinear".equalsIgnoreCase(s) || "naolinear".equalsIgnoreCase(s) || "non_linear".equalsIgnoreCase(s))
            return NON_LINEAR;
        return UNSET;
    }
}
