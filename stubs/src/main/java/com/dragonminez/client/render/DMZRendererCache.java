// Stand-in for the host mod: the shared player renderer.
package com.dragonminez.client.render;

import net.minecraft.client.player.AbstractClientPlayer;

public class DMZRendererCache {
    private static final DMZPlayerRenderer TP_RENDERER = new DMZPlayerRenderer();

    public static DMZPlayerRenderer getTPRenderer(AbstractClientPlayer player) {
        return TP_RENDERER;
    }
}
