// Stand-in for the host mod: the player model, picking the geo model of the character's race.
package com.dragonminez.client.model;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import java.util.Locale;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public class DMZPlayerModel {
    /** The host mod's resource namespace (its package's second part). */
    public static final String NAMESPACE = DMZPlayerModel.class.getPackageName().split("\\.")[1];

    public ResourceLocation getModelResource(AbstractClientPlayer player) {
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
        String race = data != null && data.getCharacter() != null && data.getCharacter().getRaceName() != null
                ? data.getCharacter().getRaceName().toLowerCase(Locale.ROOT) : "human";
        return new ResourceLocation(NAMESPACE, "geo/entity/races/" + race + ".geo.json");
    }
}
