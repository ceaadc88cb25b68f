// Stand-in for the host mod: skeleton.
package com.dragonminez.common.quest;

public class PartyManager {
}
