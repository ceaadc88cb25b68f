// Stand-in for the host mod: the /dmzclass command that sets players' character class.
package com.dragonminez.server.commands;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.RaceCharacterConfig;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ClassCommand {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    /** /dmzclass <target> <class>, op 2. */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("dmzclass")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("class", StringArgumentType.word())
                                .executes(ctx -> setClass(ctx.getSource(), StringArgumentType.getString(ctx, "class"),
                                        List.of(EntityArgument.m_91474_(ctx, "target")))))));
    }

    /** Sets the class on each target whose race offers it; returns how many were changed. */
    public static int setClass(CommandSourceStack source, String className, Collection<ServerPlayer> targets) {
        int changed = 0;
        for (ServerPlayer player : targets) {
            StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).resolve().orElse(null);
            if (data == null) continue;
            RaceCharacterConfig race = ConfigManager.getRaceCharacter(data.getCharacter().getRaceName());
            if (race == null || Arrays.stream(race.getClasses()).noneMatch(c -> c.equalsIgnoreCase(className))) {
                source.m_81352_(Component.m_237113_("Class " + className + " is not available to " + player.m_7755_().getString()));
                continue;
            }
            data.getCharacter().setCharacterClass(className.toLowerCase());
            NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(player), player);
            changed++;
        }
        int count = changed;
        source.m_288197_(() -> Component.m_237113_("Set class " + className + " for " + count + " player(s)"), true);
        return changed;
    }
}
