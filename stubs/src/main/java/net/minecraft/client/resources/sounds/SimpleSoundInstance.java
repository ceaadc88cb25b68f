// Stand-in for Minecraft 1.20.1 (net.minecraft): a sound to play (no audio, so it keeps nothing).
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance {
    /** forUI */
    public static SimpleSoundInstance m_263171_(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance();
    }
}
