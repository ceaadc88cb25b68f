// Stand-in for the host mod: skeleton.
package com.dragonminez.common.stats.character;

public class Stats {
}
