// Stand-in for the host mod: which characters may wear hair and the preset style codes.
package com.dragonminez.common.hair;

import com.dragonminez.common.stats.character.Character;

import java.util.Locale;
import java.util.Set;

public class HairManager {
    /** Races whose bodies have hair. */
    public static final Set<String> HAIRED_RACES = Set.of("human", "saiyan");

    public static boolean canUseHair(Character character) {
        return character != null && character.getRaceName() != null
                && HAIRED_RACES.contains(character.getRaceName().toLowerCase(Locale.ROOT));
    }

    /** The preset style code of a hair id for a slot, e.g. "base_3"; "" for no hair (id 0 or less). */
    public static String getPresetStyle(int hairId, HairStyleSlot slot) {
        return hairId <= 0 ? "" : slot.name().toLowerCase(Locale.ROOT) + "_" + hairId;
    }
}
