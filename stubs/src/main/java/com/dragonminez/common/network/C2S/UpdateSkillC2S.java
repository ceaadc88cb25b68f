// Stand-in for the host mod: client request to buy the next level of a skill or form group with TP.
package com.dragonminez.common.network.C2S;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.RaceCharacterConfig;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.skills.Skills;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class UpdateSkillC2S {
    /** General (non-form) skills cost this many TP times the level bought. */
    public static final int GENERAL_COST_PER_LEVEL = 1000;

    private String skillName;

    public UpdateSkillC2S(String skillName) {
        this.skillName = skillName;
    }

    public UpdateSkillC2S(FriendlyByteBuf buf) {
        this.skillName = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(skillName);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(serverWork(context));
        context.setPacketHandled(true);
    }

    private Runnable serverWork(NetworkEvent.Context context) {
        return () -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(data -> lambda$handle$0(player, data));
        };
    }

    public void lambda$handle$0(ServerPlayer player, StatsData data) {
        if (skillName == null || !isSkillAllowedForPlayerRace(data, skillName)) return;
        Skills skills = data.getSkills();
        int target = skills.getSkillLevel(skillName) + 1;
        int cost = getUpgradeCost(data, skillName, target);
        if (cost < 0 || data.getResources().getTrainingPoints() < cost) return;
        data.getResources().removeTrainingPoints(cost);
        skills.setSkillLevel(skillName, target);
        NetworkHandler.sendToPlayer(new StatsSyncS2C(player), player);
    }

    /** TP price of reaching targetLevel: the race's form-skill costs (-1 past the last), else the general price. */
    public static int getUpgradeCost(StatsData data, String skill, int targetLevel) {
        RaceCharacterConfig race = ConfigManager.getRaceCharacter(data.getCharacter().getRaceName());
        if (race != null && race.hasFormSkill(skill)) {
            Integer[] costs = race.getFormSkillTpCosts(skill);
            if (costs == null || targetLevel < 1 || targetLevel > costs.length || costs[targetLevel - 1] == null) return -1;
            return costs[targetLevel - 1];
        }
        return GENERAL_COST_PER_LEVEL * targetLevel;
    }

    public static boolean isSkillAllowedForPlayerRace(StatsData data, String requestedSkill) {
        if (data == null || requestedSkill == null) return false;
        return ConfigManager.getSkillsConfig().isSkillAllowedForRace(requestedSkill, data.getCharacter().getRaceName());
    }
}
