// Stand-in for Minecraft 1.20.1 (net.minecraft): the default skins, picked by UUID.
package net.minecraft.client.resources;

import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    private static final ResourceLocation STEVE = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    private static final ResourceLocation ALEX = new ResourceLocation("minecraft", "textures/entity/player/slim/alex.png");

    /** getDefaultSkin */
    public static ResourceLocation m_118626_() {
        return STEVE;
    }

    /** getDefaultSkin(UUID) */
    public static ResourceLocation m_118627_(UUID id) {
        // This stub picks one of only two skins, by the low bit of the hash; Minecraft 1.20.1
        // picks among more default skins.
        return (id.hashCode() & 1) == 0 ? STEVE : ALEX;
    }
}
