// Stand-in for the host mod: where training points come from.
package com.dragonminez.common.config;

public enum TpSource {
    QUEST, TRAINING
}
