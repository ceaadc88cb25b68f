// Stand-in for the host mod: shows or hides model bones for a player's character.
package com.dragonminez.client.util;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import net.minecraft.client.player.AbstractClientPlayer;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class BoneVisibilityHandler {
    /** Every bone shown; the tentacle bone (tail1m) only for a majin. */
    public static void updateVisibility(BakedGeoModel model, AbstractClientPlayer player, GeoRenderLayer<?> renderLayer) {
        for (GeoBone bone : model.topLevelBones()) setHiddenRecursive(bone, false);
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
        String race = data != null && data.getCharacter() != null ? data.getCharacter().getRaceName() : null;
        if (!"majin".equalsIgnoreCase(race)) {
            model.getBone("tail1m").ifPresent(bone -> setHiddenRecursive(bone, true));
        }
    }

    public static void setHiddenRecursive(GeoBone bone, boolean hidden) {
        bone.setHidden(hidden);
        for (GeoBone child : bone.getChildBones()) setHiddenRecursive(child, hidden);
    }
}
