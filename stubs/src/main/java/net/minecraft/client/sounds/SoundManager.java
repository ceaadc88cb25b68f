// Stand-in for Minecraft 1.20.1 (net.minecraft): keeps the sounds played (no audio).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    private final List<SimpleSoundInstance> played = new ArrayList<>();

    /** play */
    public void m_120367_(SimpleSoundInstance sound) {
        played.add(sound);
    }

    public List<SimpleSoundInstance> getPlayed() {
        return played;
    }
}
