// Stand-in for the host mod: a character's named effects (e.g. "mutant").
package com.dragonminez.common.stats.character;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class Effects {
    private final Set<String> effects = new LinkedHashSet<>();

    public boolean hasEffect(String name) { return name != null && effects.contains(name.toLowerCase(Locale.ROOT)); }
    public void addEffect(String name) { effects.add(name.toLowerCase(Locale.ROOT)); }
}
