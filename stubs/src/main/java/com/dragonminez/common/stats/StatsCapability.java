// Stand-in for the host mod: skeleton.
package com.dragonminez.common.stats;

public class StatsCapability {
}
