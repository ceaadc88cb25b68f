// Stand-in for the host mod: the transform action; a player goes up to the next available form.
package com.dragonminez.server.events.players.actionmode;

import com.dragonminez.common.config.FormConfig;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.extras.UsedForms;
import com.dragonminez.common.util.TransformationsHelper;

import net.minecraft.server.level.ServerPlayer;

public class FormModeHandler {
    /** Transforms into the next form when there is one and energy allows; a first use is recorded. */
    public static void attemptTransform(ServerPlayer player, StatsData data) {
        FormConfig.FormData next = TransformationsHelper.getNextAvailableForm(data);
        String group = TransformationsHelper.getTransformTargetGroup(data);
        if (next == null || group == null) return;
        if (data.getResources().getCurrentEnergy() < next.getEnergyDrain()) return;
        UsedForms used = data.getCharacter().getUsedForms();
        if (!used.hasUsedForm(group, next.getName())) {
            used.putForm(group, next.getName());
        }
        data.getCharacter().setActiveForm(group, next.getName());
        NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(player), player);
    }
}
