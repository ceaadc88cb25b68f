// Stand-in for the host mod: skeleton.
package com.dragonminez.common.events;

public class DMZEvent {
}
