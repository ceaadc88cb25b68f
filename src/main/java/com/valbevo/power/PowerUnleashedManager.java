/*
 * Adds two server-side effects tied to a player's form in the stats data: a server-wide
 * announcement the first time a form is reached, and per-tick buffs for Saiyans in the supersaiyan
 * form. Both hooks return at once when the Power Unleashed config switch is off or their inputs
 * are null. The announcement passes its text through the bold converter and puts a race color code
 * in front of it. The tick hook keeps a movement-speed modifier, flight speed and a slow heal in
 * step with whether the active form is supersaiyan, adding or removing each effect as the form
 * changes.
 */
package com.valbevo.power;

import com.valbevo.config.ValbeVoConfig;
import com.dragonminez.common.config.FormConfig;
import com.dragonminez.common.stats.StatsData;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class PowerUnleashedManager {

    /**
     * The fixed UUID lets the tick hook find its own speed modifier, avoid adding it twice and
     * later remove it, without touching other modifiers on the same attribute.
     */
    private static final UUID SSJ_SPEED_MODIFIER_UUID = UUID.fromString("b8c19920-802b-4fa3-94c6-2c5e50580911");
    private static final String SSJ_SPEED_MODIFIER_NAME = "ValbeVo_SSJ_Speed";

    /**
     * Converts a string to a sans-serif bold unicode representation.
     */
    public static String toSansSerifBold(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 'A' && c <= 'Z') {
                // Letters and digits map to consecutive supplementary code points, so each becomes
                // two UTF-16 chars; e.g. 'C' becomes 0x1D5D4 + 2.
                sb.append(Character.toChars(0x1D5D4 + (c - 'A')));
            } else if (c >= 'a' && c <= 'z') {
                sb.append(Character.toChars(0x1D5EE + (c - 'a')));
            } else if (c >= '0' && c <= '9') {
                sb.append(Character.toChars(0x1D7EC + (c - '0')));
            } else {
                // Everything else, including accented letters, spaces and quotes, is copied
                // unchanged.
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the Minecraft color code for the given race name.
     */
    public static String getRaceColorCode(String race) {
        if (race == null) return "§f";
        // Matching is case-insensitive through the root-locale lowercase; null and unrecognised
        // races both fall back to white. Only bioandroid adds a second code, for bold.
        return switch (race.toLowerCase(Locale.ROOT)) {
            case "saiyan" -> "§e";      // YELLOW
            case "namekian" -> "§a";    // GREEN
            case "frostdemon" -> "§5";  // DARK PURPLE
            case "majin" -> "§d";       // LIGHT PURPLE
            case "bioandroid" -> "§2§l"; // DARK GREEN BOLD
            case "android" -> "§8";     // DARK GRAY
            case "human" -> "§f";       // WHITE
            case "kaioshin" -> "§c";    // RED
            default -> "§f";
        };
    }

    /**
     * Hook executed when a player first transforms into a form.
     */
    public static void onFirstTimeTransform(ServerPlayer player, StatsData data, String formId, FormConfig.FormData formData) {
        if (!ValbeVoConfig.isPowerUnleashedEnabled()) return;
        if (player == null || data == null || formData == null) return;

        com.dragonminez.common.stats.character.Character character = data.getCharacter();
        // Without a character, the message uses the saiyan color.
        String race = character != null ? character.getRaceName() : "saiyan";
        String colorCode = getRaceColorCode(race);
        
        String playerName = player.m_7755_().getString();
        // e.g. a form name super_saiyan is shown as SUPER SAIYAN.
        String formDisplayName = formData.getName().toUpperCase(Locale.ROOT).replace('_', ' ');

        // The color code stays outside the conversion, so its § marker and letter remain a plain
        // format code.
        String msgContent = colorCode + toSansSerifBold("'" + playerName.toUpperCase(Locale.ROOT) + "' ALCANÇOU O '" + formDisplayName + "'");
        MutableComponent announcement = Component.m_237115_(msgContent);

        // The broadcast is skipped when this returns null; otherwise the same component is sent to
        // each player in the loop.
        if (player.m_20194_() != null) {
            for (ServerPlayer p : player.m_20194_().m_6846_().m_11314_()) {
                p.m_213846_(announcement);
            }
        }
    }

    /**
     * Server tick hook executed for player buffs and quality-of-life mechanics.
     */
    public static void onPlayerTick(ServerPlayer player, StatsData data, int tickCount) {
        if (!ValbeVoConfig.isPowerUnleashedEnabled()) return;
        if (player == null || data == null) return;

        com.dragonminez.common.stats.character.Character character = data.getCharacter();
        if (character == null) return;

        // --- Check Saiyan Super Saiyan Form Buffs ---
        String race = character.getRaceName();
        // Only Saiyans are handled, so other races keep whatever modifier and flight speed they
        // already have.
        if (!"saiyan".equalsIgnoreCase(race)) return;

        String activeForm = character.getActiveForm();
        boolean isSSj = "supersaiyan".equalsIgnoreCase(activeForm);

        // 1. Movement Speed Buff (flat +0.2 movement speed)
        AttributeInstance movementSpeedAttr = player.m_21051_(Attributes.f_22279_);
        // Flight speed is also set inside this block, so it is left alone when the player has no
        // movement speed attribute.
        if (movementSpeedAttr != null) {
            AttributeModifier existingModifier = movementSpeedAttr.m_22111_(SSJ_SPEED_MODIFIER_UUID);

            // The modifier is added once and stays until the form check fails. Flight speed is
            // written only when it differs, so the client update goes out on a change rather than
            // on every tick.
            if (isSSj) {
                if (existingModifier == null) {
                    AttributeModifier speedModifier = new AttributeModifier(
                            SSJ_SPEED_MODIFIER_UUID,
                            SSJ_SPEED_MODIFIER_NAME,
                            0.20D,
                            AttributeModifier.Operation.ADDITION
                    );
                    movementSpeedAttr.m_22118_(speedModifier);
                }
                // Set flying speed and send it to the client, which controls flight
                if (player.m_150110_().m_35942_() != 0.25F) {
                    player.m_150110_().m_35943_(0.25F);
                    player.m_6885_();
                }
            } else {
                if (existingModifier != null) {
                    movementSpeedAttr.m_22120_(SSJ_SPEED_MODIFIER_UUID);
                }
                // Set default flying speed and send it to the client
                if (player.m_150110_().m_35942_() != 0.05F) {
                    player.m_150110_().m_35943_(0.05F);
                    player.m_6885_();
                }
            }
        }

        // 2. 1% Health Regeneration every 100 ticks while in SSJ
        if (isSSj && tickCount % 100 == 0) {
            float maxHealth = player.m_21233_();
            float healAmount = maxHealth * 0.01F;
            if (healAmount > 0.0F && player.m_21223_() < maxHealth) {
                player.m_5634_(healAmount);
            }
        }
    }
}
