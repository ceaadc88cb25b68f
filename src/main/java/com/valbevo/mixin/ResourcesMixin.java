/*
 * Replaces quarter rounding of resource values.
 */
package com.valbevo.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(value = com.dragonminez.common.stats.character.Resources.class, remap = false)
public abstract class ResourcesMixin {

    @Overwrite
    private static float roundToQuarter(float value) {
        // NaN and infinite inputs become 0, and values of one million or more are returned
        // unchanged.
        if (Float.isNaN(value) || Float.isInfinite(value)) return 0.0f;
        if (value >= 1_000_000.0f) return value;

        // Rounds to the nearest 0.25 in double precision, e.g. 2.13 becomes 8.52, rounds to 9, and
        // gives 2.25.
        double scaled = value * 4.0;
        return (float) (Math.round(scaled) / 4.0);
    }
}
