// Stand-in for the host mod: the Glind racial rule for divine ki.
package com.dragonminez.common.racial.impl;

import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.character.Character;

public class GlindDivinity {
    /** A Glind has divine ki while in a form of its legendary group. */
    public static boolean hasDivineKi(StatsData data) {
        if (data == null) return false;
        Character c = data.getCharacter();
        return "glind".equalsIgnoreCase(c.getRaceName()) && c.hasActiveForm()
                && "legendaryforms".equalsIgnoreCase(c.getActiveFormGroup());
    }
}
