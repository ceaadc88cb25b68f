/*
 * Patches the character stats screen so the TP multiplier button steps through powers of ten, stat
 * numbers are shortened with suffixes such as k or M, and the TP tooltip shows its own side line
 * and total. Every number-format call in renderStatsInfo goes through formatCompact.
 * currentStatKey is the one piece of shared state: trackCurrentStat writes it whenever
 * renderStatsInfo asks for a stat's total multiplier, and the ordinal 1 and 4 format redirects
 * read it. Those two redirects therefore use whichever key the most recent getTotalMultiplier call
 * recorded.
 */
package com.valbevo.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = com.dragonminez.client.gui.character.CharacterStatsScreen.class, remap = false)
public abstract class CharacterStatsScreenMixin {

    @Shadow private int tpMultiplier;
    @Shadow private com.dragonminez.common.stats.StatsData statsData;

    @Shadow protected abstract void refreshStatButtons();

    /**
     * Locale.US keeps a dot as the decimal separator whatever the client locale is, so 1.5 becomes
     * "1.50".
     */
    private static String formatTwoDecimals(double val) {
        return String.format(java.util.Locale.US, "%.2f", val);
    }

    /**
     * SUFFIXES and SCALES are parallel arrays, and index i pairs a suffix with its divisor. For
     * example, index 1 pairs "M" with 1e6, so the two arrays must keep the same length and order.
     */
    private static final String[] SUFFIXES = new String[]{"k", "M", "B", "T", "Qa", "Qi", "Sx", "Sp"};
    private static final double[] SCALES = new double[]{1e3, 1e6, 1e9, 1e12, 1e15, 1e18, 1e21, 1e24};
    /**
     * The "0.##" pattern keeps at most two decimals and drops trailing zeros, so 2.50 prints as
     * "2.5" and 3.00 as "3".
     */
    private static final java.text.DecimalFormat COMPACT_FORMAT =
            new java.text.DecimalFormat("0.##", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US));

    private static String formatCompact(double value) {
        // NaN and infinity cannot be scaled, so they come back as "NaN" or "Infinity".
        if (Double.isNaN(value) || Double.isInfinite(value)) return String.valueOf(value);
        double abs = Math.abs(value);
        // Below 1000 no suffix is used: whole values print as integers (250.0 becomes "250") and
        // fractional ones keep up to two decimals (12.5 becomes "12.5").
        if (abs < 1_000.0) {
            long asLong = (long) value;
            if (asLong == value) return String.valueOf(asLong);
            return COMPACT_FORMAT.format(value);
        }
        // The loop searches down from the largest scale to the first one not above abs, and it
        // stops at index 0, so any value of 1000 or more gets at least "k". For example, 2.5e6
        // stops at index 1, giving 2.5 and "2.5M". Values of 1e27 and above stay on "Sp" with a
        // scaled part of 1000 or more.
        int idx = SCALES.length - 1;
        while (idx > 0 && abs < SCALES[idx]) idx--;
        double scaled = value / SCALES[idx];
        // Rounding can push the scaled part to 1000. For example, 999,999 / 1e3 = 999.999, which
        // would print as "1000k". The value is therefore moved to the next suffix, giving
        // 0.999999, which prints as "1M". The last suffix has no next one to move to.
        if (Math.abs(Math.round(scaled * 100.0) / 100.0) >= 1_000.0 && idx < SCALES.length - 1) {
            scaled = scaled / 1_000.0;
            idx++;
        }
        return COMPACT_FORMAT.format(scaled) + SUFFIXES[idx];
    }

    /**
     * The injection replaces the multiplier button's click handler under either lambda name, and
     * require = 0 means neither name has to exist. Values cycle 1 → 10 → … → 10,000,000 → 1, and
     * any value outside that chain resets to 1.
     */
    @Inject(method = {"lambda$initStatButtons$10", "lambda$initStatButtons$1"}, at = @At("HEAD"), cancellable = true, require = 0)
    private void cycleTpMultiplier(net.minecraft.client.gui.components.Button btn, CallbackInfo ci) {
        switch (this.tpMultiplier) {
            case 1 -> this.tpMultiplier = 10;
            case 10 -> this.tpMultiplier = 100;
            case 100 -> this.tpMultiplier = 1000;
            case 1000 -> this.tpMultiplier = 10000;
            case 10000 -> this.tpMultiplier = 100000;
            case 100000 -> this.tpMultiplier = 1000000;
            case 1000000 -> this.tpMultiplier = 10000000;
            default -> this.tpMultiplier = 1;
        }
        // The buttons are refreshed so they use the new multiplier before the original handler is
        // cancelled.
        this.refreshStatButtons();
        ci.cancel();
    }

    /**
     * Every txt(String) call in renderStatsInfo is replaced. Keys of the form "x<digits>" are
     * shortened with integer division: "x15000" becomes "x15k" and "x1500000" becomes "x1M", while
     * values below 10,000 such as "x1000" are kept. Digit strings too large for an int fail in
     * parseInt and fall through. Every other key is returned as literal text of the key itself,
     * and null becomes empty text.
     */
    @Redirect(method = "renderStatsInfo", at = @At(value = "INVOKE", target = "Lcom/dragonminez/client/gui/character/CharacterStatsScreen;txt(Ljava/lang/String;)Lnet/minecraft/network/chat/MutableComponent;"))
    private net.minecraft.network.chat.MutableComponent formatMultiplierText(
            com.dragonminez.client.gui.character.CharacterStatsScreen screen, String key) {
        if (key != null && key.matches("^x\\d+$")) {
            try {
                int val = Integer.parseInt(key.substring(1));
                if (val >= 1_000_000) {
                    return net.minecraft.network.chat.Component.m_237113_("x" + (val / 1_000_000) + "M");
                } else if (val >= 10_000) {
                    return net.minecraft.network.chat.Component.m_237113_("x" + (val / 1_000) + "k");
                }
            } catch (Exception ignored) {}
        }
        return net.minecraft.network.chat.Component.m_237113_(key != null ? key : "");
    }

    /**
     * The key defaults to "STR" until the first getTotalMultiplier call in a render replaces it.
     */
    private String currentStatKey = "STR";

    /**
     * The key is recorded and the call is then passed through unchanged, so the returned
     * multiplier is the same as without the redirect.
     */
    @Redirect(method = "renderStatsInfo", at = @At(value = "INVOKE", target = "Lcom/dragonminez/common/stats/StatsData;getTotalMultiplier(Ljava/lang/String;)D"))
    private double trackCurrentStat(com.dragonminez.common.stats.StatsData data, String key) {
        this.currentStatKey = key;
        return data.getTotalMultiplier(key);
    }

    @Redirect(method = "renderStatsInfo", at = @At(value = "INVOKE", target = "Ljava/text/NumberFormat;format(J)Ljava/lang/String;", ordinal = 0))
    private String redirectLevelFormat(java.text.NumberFormat nf, long val) {
        return formatCompact(val);
    }

    /**
     * The long that the screen computed is ignored, and the value is rebuilt as the current stat
     * value times the total multiplier for the tracked key. For example, 500 × 2.5 = 1250, which
     * shows as "1.25k". Without statsData the original value is only compacted.
     */
    @Redirect(method = "renderStatsInfo", at = @At(value = "INVOKE", target = "Ljava/text/NumberFormat;format(J)Ljava/lang/String;", ordinal = 1))
    private String redirectModifiedStatOnScreen(java.text.NumberFormat nf, long originalVal) {
        if (this.statsData != null) {
            double real = this.statsData.getCurrentStatValue(this.currentStatKey) * this.statsData.getTotalMultiplier(this.currentStatKey);
            return formatCompact(real);
        }
        return formatCompact(originalVal);
    }

    @Redirect(method = "renderStatsInfo", at = @At(value = "INVOKE", target = "Ljava/text/NumberFormat;format(J)Ljava/lang/String;", ordinal = 2))
    private String redirectBaseStatOnScreen(java.text.NumberFormat nf, long val) {
        return formatCompact(val);
    }

    @Redirect(method = "renderStatsInfo", at = @At(value = "INVOKE", target = "Ljava/text/NumberFormat;format(J)Ljava/lang/String;", ordinal = 3))
    private String redirectBaseStatInTooltip(java.text.NumberFormat nf, long val) {
        return formatCompact(val);
    }

    /**
     * The tooltip's fifth format call uses the same recomputation as the on-screen modified value.
     */
    @Redirect(method = "renderStatsInfo", at = @At(value = "INVOKE", target = "Ljava/text/NumberFormat;format(J)Ljava/lang/String;", ordinal = 4))
    private String redirectModifiedStatInTooltip(java.text.NumberFormat nf, long originalVal) {
        if (this.statsData != null) {
            double real = this.statsData.getCurrentStatValue(this.currentStatKey) * this.statsData.getTotalMultiplier(this.currentStatKey);
            return formatCompact(real);
        }
        return formatCompact(originalVal);
    }

    /**
     * require = 0 lets this redirect be absent without failing. The side info is copied and a
     * "Variável" line is appended to the copy. Non-empty lines are replaced in place by a single
     * total line. Any exception falls back to drawing with the original side list.
     */
    @Redirect(method = "renderTpMultiplierInfo", at = @At(value = "INVOKE", target = "Lcom/dragonminez/client/util/TextUtil;renderAdvancedTooltip(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIIILnet/minecraft/network/chat/Component;Ljava/util/List;Ljava/util/List;I)V"), require = 0)
    private void customizeTpTooltip(
            net.minecraft.client.gui.GuiGraphics g,
            net.minecraft.client.gui.Font f,
            int x, int y, int w, int h,
            net.minecraft.network.chat.Component title,
            java.util.List<net.minecraft.network.chat.Component> lines,
            java.util.List<net.minecraft.network.chat.Component> sideInfo,
            int windowW) {

        try {
            double tpBonusFactor = com.valbevo.tp.PlayerTPManager.clientBonus;
            // The incoming side list is copied rather than changed, so the fallback render can
            // still pass it untouched.
            java.util.List<net.minecraft.network.chat.Component> newSide = new java.util.ArrayList<>();
            for (net.minecraft.network.chat.Component line : sideInfo) newSide.add(line);

            boolean isAlignmentFrozen = false;
            if (this.statsData != null) {
                com.dragonminez.common.quest.PlayerQuestData qd = this.statsData.getPlayerQuestData();
                if (qd != null && qd.isInParty() && qd.getPartyMemberIds() != null) {
                    if (qd.getPartyMemberIds().size() > 1) isAlignmentFrozen = true;
                }
            }

            // The local player's alignment multiplier is used. Without a local player, the race's
            // initial multiplier replaces it when that is above 1. An exception keeps whatever was
            // already set.
            double guerraMulti = 1.0;
            try {
                net.minecraft.client.player.LocalPlayer mcPlayer = net.minecraft.client.Minecraft.m_91087_().f_91074_;
                if (mcPlayer != null) {
                    guerraMulti = com.valbevo.war.WarTeamManager.getAlignmentMultiplier(mcPlayer);
                }
                if (mcPlayer == null && this.statsData != null) {
                    double raceBase = com.valbevo.war.WarTeamManager.getRaceInitialMultiplier(this.statsData);
                    if (raceBase > 1.0) guerraMulti = raceBase;
                }
            } catch (Exception ignored) {}

            // The displayed factor is the alignment multiplier plus the client TP bonus, so 1.0 +
            // 0.25 prints as "x1.25". A result within 0.01 of 1, or one that is not positive, is
            // shown as a grey "x1.00".
            double totalDesired = guerraMulti + tpBonusFactor;
            if (totalDesired > 0.0 && Math.abs(totalDesired - 1.0) > 0.01) {
                newSide.add(net.minecraft.network.chat.Component.m_237113_("§eVariável: §fx" + formatTwoDecimals(totalDesired)));
            } else newSide.add(net.minecraft.network.chat.Component.m_237113_("§7Variável: §fx1.00"));

            // This clears the caller's list itself, and only when it has entries and statsData
            // exists. It then adds the single line built from getTpTotalMultiplier.
            if (lines != null && !lines.isEmpty() && this.statsData != null) {
                double maxMulti = this.statsData.getTpTotalMultiplier();
                lines.clear();
                lines.add(net.minecraft.network.chat.Component.m_237113_("§eTotal: §e" + "x" + formatTwoDecimals(maxMulti)));
            }

            com.dragonminez.client.util.TextUtil.renderAdvancedTooltip(g, f, x, y, w, h, title, lines, newSide, windowW);
        } catch (Exception ex) {
            com.dragonminez.client.util.TextUtil.renderAdvancedTooltip(g, f, x, y, w, h, title, lines, sideInfo, windowW);
        }
    }
}
