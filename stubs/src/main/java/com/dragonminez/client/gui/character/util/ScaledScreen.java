// Stand-in for the host mod: base of its character screens.
package com.dragonminez.client.gui.character.util;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ScaledScreen extends Screen {
    protected ScaledScreen(Component title) {
        super(title);
    }
}
