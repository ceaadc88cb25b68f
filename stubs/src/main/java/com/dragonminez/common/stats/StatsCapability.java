// Stand-in for the host mod: the token naming the host's stats capability.
package com.dragonminez.common.stats;

public class StatsCapability {
    public static final StatsCapability INSTANCE = new StatsCapability();
}
