/*
 * Defines the three team sides, each with a display name, a chat colour prefix, an RGB value and a
 * ChatFormatting constant, plus a lenient text parser.
 */
package com.valbevo.war;

import net.minecraft.ChatFormatting;

public enum TeamType {
    HERO("Hero", "§b", 0x55FFFF, ChatFormatting.AQUA),
    NEUTRAL("Neutral", "§f", 0xFFFFFF, ChatFormatting.WHITE),
    VILLAIN("Villain", "§c", 0xFF5555, ChatFormatting.RED);

    private final String displayName;
    private final String colorCode;
    private final int rgb;
    private final ChatFormatting formatting;

    TeamType(String displayName, String colorCode, int rgb, ChatFormatting formatting) {
        this.displayName = displayName;
        this.colorCode = colorCode;
        this.rgb = rgb;
        this.formatting = formatting;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getColorCode() {
        return colorCode;
    }

    public int getRgb() {
        return rgb;
    }

    public ChatFormatting getFormatting() {
        return formatting;
    }

    /**
     * Never returns null: null or unrecognised text gives NEUTRAL. Input is trimmed and
     * lower-cased first, so " Heroi " gives HERO and "VILAO" gives VILLAIN.
     */
    public static TeamType fromString(String str) {
        if (str == null) return NEUTRAL;
        String s = str.trim().toLowerCase();
        if (s.equals("hero") || s.equals("heroi")) return HERO;
        if (s.equals("villain") || s.equals("vilao")) return VILLAIN;
        return NEUTRAL;
    }
}
