/*
 * Mixin accessor that exposes the private skillName field of UpdateSkillC2S through
 * arcosian$getSkillName.
 */
package com.valbevo.mixin;

import com.dragonminez.common.network.C2S.UpdateSkillC2S;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = UpdateSkillC2S.class, remap = false)
public interface UpdateSkillC2SAccessor {
    @Accessor("skillName")
    String arcosian$getSkillName();
}
