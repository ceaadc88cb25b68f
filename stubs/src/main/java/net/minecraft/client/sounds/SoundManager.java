// Stand-in for Minecraft 1.20.1 (net.minecraft): the sound manager (no audio).
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    /** play */
    public void m_120367_(SimpleSoundInstance sound) {
    }
}
