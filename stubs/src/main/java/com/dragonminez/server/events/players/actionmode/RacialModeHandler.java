// Stand-in for the host mod: the racial skill action; charges energy and runs the race's racial skill.
package com.dragonminez.server.events.players.actionmode;

import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.racial.RacialContext;
import com.dragonminez.common.racial.impl.BioAndroidEvolution;
import com.dragonminez.common.racial.impl.GlindDivinity;
import com.dragonminez.common.racial.impl.MajinAbsorption;
import com.dragonminez.common.stats.StatsData;

import java.util.Locale;

import net.minecraft.server.level.ServerPlayer;

public class RacialModeHandler {
    /** Share of max energy a racial activation costs. */
    public static final double CHARGE_COST = 0.1;

    /** Bio-Androids and Glinds charge from energy; other races have no chargeable racial skill. */
    public boolean canCharge(ServerPlayer player, StatsData data) {
        String race = data.getCharacter().getRaceName();
        if (!"bioandroid".equalsIgnoreCase(race) && !"glind".equalsIgnoreCase(race)) return false;
        return !data.getStatus().isKnockedDown() && data.getResources().getCurrentEnergy() >= data.getMaxEnergy() * CHARGE_COST;
    }

    /** Runs the racial skill when the player can charge it; its energy is spent only on success. */
    public boolean activate(ServerPlayer player, StatsData data) {
        if (!canCharge(player, data)) return false;
        RacialContext ctx = new RacialContext(player, data);
        boolean done = switch (data.getCharacter().getRaceName().toLowerCase(Locale.ROOT)) {
            case "majin" -> new MajinAbsorption().onActivate(ctx);
            case "bioandroid" -> new BioAndroidEvolution().onActivate(ctx);
            case "glind" -> restoreWithDivineKi(data);
            default -> false;
        };
        if (done) {
            data.getResources().setCurrentEnergy((float) Math.max(0, data.getResources().getCurrentEnergy() - data.getMaxEnergy() * CHARGE_COST));
            NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(player), player);
        }
        return done;
    }

    /** A Glind with divine ki refills its stamina. */
    private static boolean restoreWithDivineKi(StatsData data) {
        if (!GlindDivinity.hasDivineKi(data)) return false;
        data.getResources().setCurrentStamina(data.getMaxStamina());
        return true;
    }
}
