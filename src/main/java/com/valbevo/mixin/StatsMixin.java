/*
 * Replaces Stats.getTotalStats so that the six stats are summed in long arithmetic and the sum is
 * clamped to Integer.MAX_VALUE.
 */
package com.valbevo.mixin;

import com.dragonminez.common.stats.character.Stats;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(value = Stats.class, remap = false)
public abstract class StatsMixin {

    @Shadow public abstract int getStrength();
    @Shadow public abstract int getStrikePower();
    @Shadow public abstract int getResistance();
    @Shadow public abstract int getVitality();
    @Shadow public abstract int getKiPower();
    @Shadow public abstract int getEnergy();

    /**
     * @reason Sums stat totals in long arithmetic, clamped to Integer.MAX_VALUE to prevent overflow.
     */
    @Overwrite
    public int getTotalStats() {
        // Example: six stats of 500,000,000 each sum to 3,000,000,000, which returns 2,147,483,647
        // instead of wrapping to a negative number.
        long total = (long) getStrength() + (long) getStrikePower() + (long) getResistance() +
                     (long) getVitality() + (long) getKiPower() + (long) getEnergy();
        if (total > Integer.MAX_VALUE) return Integer.MAX_VALUE;
        return (int) total;
    }
}
