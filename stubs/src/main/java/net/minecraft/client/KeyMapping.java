// Stand-in for Minecraft 1.20.1 (net.minecraft): a key binding counting its presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
    }

    /** consumeClick: takes one press down. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Stand-in: the key is pressed once. */
    public void press() {
        clickCount++;
    }
}
