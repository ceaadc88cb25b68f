// Stand-in for the host mod: the forms a character has used at least once.
package com.dragonminez.common.stats.extras;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class UsedForms {
    private final Set<String> used = new LinkedHashSet<>();

    public void putForm(String group, String form) {
        used.add((group + "." + form).toLowerCase(Locale.ROOT));
    }

    public boolean hasUsedForm(String group, String form) {
        return used.contains((group + "." + form).toLowerCase(Locale.ROOT));
    }
}
