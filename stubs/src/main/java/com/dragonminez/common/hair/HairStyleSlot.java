// Stand-in for the host mod: the slot a hair style is kept under.
package com.dragonminez.common.hair;

public enum HairStyleSlot {
    BASE
}
