/*
 * Registers the server's chat commands for per-player TP bonus multipliers, war teams and
 * protagonist flags, absorption digestion, automatic sagas, the game style and per-form tiers.
 * onRegisterCommands builds several Brigadier literal trees and registers them on the dispatcher,
 * so the same subtrees are reachable both under "arcosian" and as top-level roots such as "dmztp",
 * "autosagas" and "gamestyle". Most executes lambdas pull the player and arguments out of the
 * context and pass them to a private static helper. That helper hands the change or lookup to a
 * manager or saved-data class and then reports back through the command source. Helpers return the
 * Brigadier result count, normally 1, with 0 when there was no player or nothing was done. The
 * class keeps no state of its own.
 */
package com.valbevo.commands;

import com.valbevo.config.ValbeVoConfig;
import com.valbevo.gamestyle.FormTierSavedData;
import com.valbevo.gamestyle.GameStyle;
import com.valbevo.gamestyle.GameStyleManager;
import com.valbevo.gamestyle.LinearFormScalingManager;
import com.valbevo.network.ArcosianNetwork;
import com.valbevo.network.OpenGameStyleScreenS2C;
import com.valbevo.tp.PlayerTPConfig;
import com.valbevo.tp.PlayerTPManager;
import com.valbevo.war.TeamType;
import com.valbevo.war.WarSavedData;
import com.valbevo.war.WarTeamManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The class has no fields and all builders are static; onRegisterCommands is the only instance
 * method, so an instance must be registered on an event bus for any of these commands to exist.
 */
public class ArcosianCommands {

    /**
     * Runs on every RegisterCommandsEvent and calls the builders again each time, so each
     * registration gets freshly built node trees rather than shared ones.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The "arcosian" root groups six subtrees. The tp, autosagas and gamestyle subtrees also
        // have top-level twins registered below, so edits to one shape usually need to be repeated
        // for the other.
        var arcosianNode = Commands.m_82127_("arcosian")
                .then(buildTpCommand())
                .then(buildTeamNode())
                .then(buildProtagonistNode())
                .then(buildAbsorptionNode())
                .then(buildAutoSagasNode())
                .then(buildGameStyleNode());

        dispatcher.register(arcosianNode);
        
        // Top-level "/autosagas", built by a separate builder with the same children as the
        // "arcosian autosagas" subtree.
        dispatcher.register(buildAutoSagasCommand());

        dispatcher.register(buildGameStyleCommand());

        // "formtier" exists only at the top level; there is no matching child under "arcosian".
        dispatcher.register(buildFormTierCommand());

        // "dmztp" gets the same seven children and the same bare behaviour as buildTpCommand, so
        // "/dmztp get" and "/arcosian tp get" reach the same helpers.
        LiteralArgumentBuilder<CommandSourceStack> dmzTpCommand = Commands.m_82127_("dmztp")
                .then(buildGetNode())
                .then(buildSetNode())
                .then(buildAddNode())
                .then(buildResetNode())
                .then(buildSagasNode())
                .then(buildSetBonusNode())
                .then(buildConfigNode())
                .executes(ctx -> {
                    // The bare form always reports on the caller's own player; showPlayerTPInfo
                    // returns 0 if that player is null.
                    ServerPlayer player = ctx.getSource().m_81375_();
                    return showPlayerTPInfo(ctx.getSource(), player);
                });

        dispatcher.register(dmzTpCommand);
    }

    /**
     * Only get and sagas are open to everyone, and only for the caller's own data. Their target
     * variants, and set, add, reset, setbonus and config, each carry their own m_6761_(2)
     * requirement.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildTpCommand() {
        return Commands.m_82127_("tp")
                .then(buildGetNode())
                .then(buildSetNode())
                .then(buildAddNode())
                .then(buildResetNode())
                .then(buildSagasNode())
                .then(buildSetBonusNode())
                .then(buildConfigNode())
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    return showPlayerTPInfo(ctx.getSource(), player);
                });
    }

    /**
     * The self-view has no requirement, while the "target" branch requires m_6761_(2), so a caller
     * who fails that check can only inspect themselves.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildGetNode() {
        return Commands.m_82127_("get")
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    return showPlayerTPInfo(ctx.getSource(), player);
                })
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .requires(src -> src.m_6761_(2))
                        .executes(ctx -> {
                            // Resolves the "target" argument declared with
                            // EntityArgument.m_91466_() into the ServerPlayer that the helper
                            // receives.
                            ServerPlayer player = EntityArgument.m_91474_(ctx, "target");
                            return showPlayerTPInfo(ctx.getSource(), player);
                        }));
    }

    /**
     * The value uses doubleArg(0), so the parser rejects negative numbers before setPlayerTP runs:
     * "set <player> 0.5" stores 0.5, while "set <player> -1" fails as a syntax error.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildSetNode() {
        return Commands.m_82127_("set")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0))
                                .executes(ctx -> {
                                    ServerPlayer player = EntityArgument.m_91474_(ctx, "target");
                                    double value = DoubleArgumentType.getDouble(ctx, "value");
                                    return setPlayerTP(ctx.getSource(), player, value);
                                })));
    }

    /**
     * Unlike set, the value here is an unbounded doubleArg(), so a negative number is accepted and
     * passed through as a negative delta to addServerPlayerBonus.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildAddNode() {
        return Commands.m_82127_("add")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg())
                                .executes(ctx -> {
                                    ServerPlayer player = EntityArgument.m_91474_(ctx, "target");
                                    double value = DoubleArgumentType.getDouble(ctx, "value");
                                    return addPlayerTP(ctx.getSource(), player, value);
                                })));
    }

    /**
     * reset takes only a target and clears both the bonus and the completed-saga data through
     * PlayerTPManager.resetPlayerData.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildResetNode() {
        return Commands.m_82127_("reset")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .executes(ctx -> {
                            ServerPlayer player = EntityArgument.m_91474_(ctx, "target");
                            return resetPlayerTP(ctx.getSource(), player);
                        }));
    }

    /**
     * Same split as get: the bare form lists the caller's own sagas, and naming another player
     * needs m_6761_(2).
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildSagasNode() {
        return Commands.m_82127_("sagas")
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    return showCompletedSagas(ctx.getSource(), player);
                })
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .requires(src -> src.m_6761_(2))
                        .executes(ctx -> {
                            ServerPlayer player = EntityArgument.m_91474_(ctx, "target");
                            return showCompletedSagas(ctx.getSource(), player);
                        }));
    }

    /**
     * Both branches change values in PlayerTPConfig rather than any single player's data. Each
     * accepts a non-negative double only, because of doubleArg(0).
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildSetBonusNode() {
        return Commands.m_82127_("setbonus")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("generic")
                        .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0))
                                .executes(ctx -> {
                                    double value = DoubleArgumentType.getDouble(ctx, "value");
                                    return setGenericBonus(ctx.getSource(), value);
                                })))
                .then(Commands.m_82127_("special")
                        .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0))
                                .executes(ctx -> {
                                    double value = DoubleArgumentType.getDouble(ctx, "value");
                                    return setSpecialBonus(ctx.getSource(), value);
                                })));
    }

    /**
     * Read-only, but still behind the m_6761_(2) requirement, unlike get and sagas.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildConfigNode() {
        return Commands.m_82127_("config")
                .requires(src -> src.m_6761_(2))
                .executes(ctx -> showConfig(ctx.getSource()));
    }

    /**
     * No requirement on this subtree: any caller can move only their own player between HERO,
     * NEUTRAL and VILLAIN, and each branch returns 1 whatever setPlayerTeam does.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildTeamNode() {
        return Commands.m_82127_("team")
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82127_("hero")
                                .executes(ctx -> {
                                    WarTeamManager.setPlayerTeam(ctx.getSource().m_81375_(), TeamType.HERO);
                                    return 1;
                                }))
                        .then(Commands.m_82127_("neutral")
                                .executes(ctx -> {
                                    WarTeamManager.setPlayerTeam(ctx.getSource().m_81375_(), TeamType.NEUTRAL);
                                    return 1;
                                }))
                        .then(Commands.m_82127_("villain")
                                .executes(ctx -> {
                                    WarTeamManager.setPlayerTeam(ctx.getSource().m_81375_(), TeamType.VILLAIN);
                                    return 1;
                                })));
    }

    /**
     * The m_6761_(2) requirement sits on the "protagonist" node itself, so it guards set, remove
     * and list alike. Set and remove flip the flag through WarTeamManager.setProtagonist and
     * notify both the source and the target.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildProtagonistNode() {
        return Commands.m_82127_("protagonist")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("target", net.minecraft.commands.arguments.EntityArgument.m_91466_())
                                .executes(ctx -> {
                                    net.minecraft.server.level.ServerPlayer player = net.minecraft.commands.arguments.EntityArgument.m_91474_(ctx, "target");
                                    WarTeamManager.setProtagonist(player, true);
                                    String name = player.m_36316_().getName();
                                    // The name is read into a local before the lambda because the
                                    // message is built lazily by a supplier, and the supplier
                                    // needs an effectively final value.
                                    ctx.getSource().m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("§a[Protagonist] §b" + name + " §ais now a protagonist! Alignment penalties no longer apply."), true);
                                    // The target is messaged directly as well, so they learn about
                                    // the change even when someone else ran the command.
                                    player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§a[Protagonist] You are now a protagonist! Team changes do not affect your TP multiplier."));
                                    return 1;
                                })))
                .then(Commands.m_82127_("remove")
                        .then(Commands.m_82129_("target", net.minecraft.commands.arguments.EntityArgument.m_91466_())
                                .executes(ctx -> {
                                    net.minecraft.server.level.ServerPlayer player = net.minecraft.commands.arguments.EntityArgument.m_91474_(ctx, "target");
                                    WarTeamManager.setProtagonist(player, false);
                                    String name = player.m_36316_().getName();
                                    ctx.getSource().m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("§c[Protagonist] §b" + name + " §cis no longer a protagonist."), true);
                                    player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§c[Protagonist] You are no longer a protagonist. Alignment penalties now apply."));
                                    return 1;
                                })))
                .then(Commands.m_82127_("list")
                        .executes(ctx -> {
                            net.minecraft.server.MinecraftServer server = ctx.getSource().m_81377_();
                            // Reads WarSavedData for the level returned for Level.f_46428_, so the
                            // list covers every stored team entry, not only players who are
                            // online.
                            WarSavedData data = WarSavedData.get(server.m_129880_(net.minecraft.world.level.Level.f_46428_));
                            StringBuilder sb = new StringBuilder("§6[Protagonist] List:\n");
                            boolean any = false;
                            for (java.util.Map.Entry<java.util.UUID, WarSavedData.PlayerTeamData> entry : data.getAllTeams().entrySet()) {
                                if (entry.getValue().isProtagonist) {
                                    // Players who are not online are not found by this lookup, and
                                    // their raw UUID string is printed in place of a name.
                                    net.minecraft.server.level.ServerPlayer p = server.m_6846_().m_11259_(entry.getKey());
                                    String name = p != null ? p.m_36316_().getName() : entry.getKey().toString();
                                    sb.append("§a- §b").append(name).append("\n");
                                    any = true;
                                }
                            }
                            // any records whether at least one protagonist was appended. Without
                            // one the list would show only its header, so a placeholder line is
                            // added; a non-empty list ends with a trailing newline.
                            if (!any) {
                                sb.append("§7No protagonists defined.");
                            }
                            ctx.getSource().m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(sb.toString()), false);
                            return 1;
                        }));
    }

    /**
     * Everything under "absorption" needs m_6761_(2). accelerate defaults to 100 percent for the
     * caller or for a named target, and the explicit percent is limited by the parser to 1 through
     * 100 inclusive.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildAbsorptionNode() {
        return Commands.m_82127_("absorption")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("accelerate")
                        .executes(ctx -> runAccelerate(ctx.getSource(), ctx.getSource().m_81375_(), 100))
                        .then(Commands.m_82129_("target", net.minecraft.commands.arguments.EntityArgument.m_91466_())
                                .executes(ctx -> runAccelerate(ctx.getSource(),
                                        net.minecraft.commands.arguments.EntityArgument.m_91474_(ctx, "target"), 100))
                                .then(Commands.m_82129_("percent", com.mojang.brigadier.arguments.IntegerArgumentType.integer(1, 100))
                                        .executes(ctx -> runAccelerate(ctx.getSource(),
                                                net.minecraft.commands.arguments.EntityArgument.m_91474_(ctx, "target"),
                                                com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(ctx, "percent"))))))
                .then(Commands.m_82127_("status")
                        .executes(ctx -> runAbsorptionStatus(ctx.getSource(), ctx.getSource().m_81375_()))
                        .then(Commands.m_82129_("target", net.minecraft.commands.arguments.EntityArgument.m_91466_())
                                .executes(ctx -> runAbsorptionStatus(ctx.getSource(),
                                        net.minecraft.commands.arguments.EntityArgument.m_91474_(ctx, "target")))));
    }

    /**
     * Returns the number of result lines as the command count, and 0 for a null target or when
     * nothing is active. For example, two active absorptions produce two appended lines and a
     * result of 2.
     */
    private static int runAccelerate(CommandSourceStack src, net.minecraft.server.level.ServerPlayer target, int percent) {
        if (target == null) {
            return 0;
        }
        java.util.List<String> results = AbsorptionAccelerator.accelerate(target, percent);
        String name = target.m_36316_().getName();
        // An empty list from AbsorptionAccelerator.accelerate is reported as no active absorptions
        // and returns 0, so command chains can tell that nothing was changed.
        if (results.isEmpty()) {
            src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("§e[Absorption] §b" + name + " §enao possui absorcoes ativas."), false);
            return 0;
        }
        // The header echoes the requested percent, so percent 25 prints "(+25%)" before one line
        // per result.
        StringBuilder sb = new StringBuilder("§6[Absorption] Digestao acelerada (+" + percent + "%) para §b" + name + "§6:");
        for (String line : results) {
            sb.append("\n").append(line);
        }
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(sb.toString()), true);
        return results.size();
    }

    /**
     * Unlike runAccelerate, this always returns 1 for a non-null target, even when the status list
     * is empty and only the placeholder line is shown.
     */
    private static int runAbsorptionStatus(CommandSourceStack src, net.minecraft.server.level.ServerPlayer target) {
        if (target == null) {
            return 0;
        }
        java.util.List<String> results = AbsorptionAccelerator.status(target);
        String name = target.m_36316_().getName();
        StringBuilder sb = new StringBuilder("§6[Absorption] Status de §b" + name + "§6:");
        if (results.isEmpty()) {
            sb.append("\n§7Nenhuma absorcao ativa.");
        }
        for (String line : results) {
            sb.append("\n").append(line);
        }
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(sb.toString()), false);
        return 1;
    }

    /**
     * Reads the bonus and the completed-saga set from PlayerTPManager and formats both into one
     * message. The bonus prints with two decimals, so 1.5 shows as "+1.50x". The count comes from
     * the set size, names are joined with ", ", and an empty set prints "Nenhuma".
     */
    private static int showPlayerTPInfo(CommandSourceStack src, net.minecraft.server.level.ServerPlayer player) {
        if (player == null) return 0;

        double bonus = PlayerTPManager.getServerPlayerBonus(player);
        java.util.Set<String> completedSagas = PlayerTPManager.getCompletedSagas(player);
        String playerName = player.m_36316_().getName();

        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                String.format("§6[TP Multiplier] §eJogador: §b%s\n§7Bônus Pessoal: §a+%.2fx\n§7Sagas Concluídas (%d): §f%s",
                playerName, bonus, completedSagas.size(),
                completedSagas.isEmpty() ? "Nenhuma" : String.join(", ", completedSagas))),
                false);
        return 1;
    }

    /**
     * Stores the value as the player's absolute bonus, replacing whatever was there, then tells
     * both the source and the player. The value is already non-negative because of the set node's
     * parser.
     */
    private static int setPlayerTP(CommandSourceStack src, net.minecraft.server.level.ServerPlayer player, double value) {
        if (player == null) return 0;

        PlayerTPManager.setServerPlayerBonus(player, value);
        String playerName = player.m_36316_().getName();

        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                String.format("§a[TP Multiplier] Bônus de TP de §b%s §adefinido para §6+%.2fx", playerName, value)),
                true);

        player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                String.format("§a[DragonMineZ] Seu bônus de TP pessoal foi alterado para §6+%.2fx", value)));
        return 1;
    }

    /**
     * Reads the bonus back after adding instead of computing old plus value locally, so the
     * reported total is whatever PlayerTPManager actually stored. The %+.2f format always shows
     * the sign: 0.5 prints "+0.50x" and -0.25 prints "-0.25x".
     */
    private static int addPlayerTP(CommandSourceStack src, net.minecraft.server.level.ServerPlayer player, double value) {
        if (player == null) return 0;

        PlayerTPManager.addServerPlayerBonus(player, value);
        double newBonus = PlayerTPManager.getServerPlayerBonus(player);
        String playerName = player.m_36316_().getName();

        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                String.format("§a[TP Multiplier] Adicionado §6%+.2fx §apara §b%s §a(Novo total: §6+%.2fx§a)", value, playerName, newBonus)),
                true);

        player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                String.format("§a[DragonMineZ] Foi concedido §6%+.2fx §ade bônus de TP! (Total: §6+%.2fx§a)", value, newBonus)));
        return 1;
    }

    /**
     * A single call to PlayerTPManager.resetPlayerData clears both the bonus and the saga
     * progress, and the player is told that an administrator reset it.
     */
    private static int resetPlayerTP(CommandSourceStack src, net.minecraft.server.level.ServerPlayer player) {
        if (player == null) return 0;

        PlayerTPManager.resetPlayerData(player);
        String playerName = player.m_36316_().getName();

        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                String.format("§c[TP Multiplier] Dados de bônus de TP e sagas de §b%s §cforam resetados!", playerName)),
                true);

        player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§c[DragonMineZ] Seu progresso de bônus de TP foi resetado por um administrador."));
        return 1;
    }

    /**
     * Prints the completed-saga count and the names joined with ", ", or a "none yet" line when
     * the set is empty. Because the names come from a Set, their order depends on the set that
     * PlayerTPManager returns.
     */
    private static int showCompletedSagas(CommandSourceStack src, net.minecraft.server.level.ServerPlayer player) {
        if (player == null) return 0;

        java.util.Set<String> sagas = PlayerTPManager.getCompletedSagas(player);
        String playerName = player.m_36316_().getName();

        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                String.format("§6[TP Sagas] §eJogador: §b%s §7(Total: %d)\n§f%s",
                playerName, sagas.size(),
                sagas.isEmpty() ? "§7Nenhuma saga concluída ainda." : String.join(", ", sagas))),
                false);
        return 1;
    }

    /**
     * Changes the generic per-saga bonus in PlayerTPConfig and echoes it with two decimals, so 0.1
     * shows as "+0.10x".
     */
    private static int setGenericBonus(CommandSourceStack src, double value) {
        PlayerTPConfig.setGenericSagaBonus(value);
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                String.format("§a[TP Multiplier] Bônus por saga genérica configurado para: §6+%.2fx", value)),
                true);
        return 1;
    }

    /**
     * Same as setGenericBonus, but for the special per-saga bonus.
     */
    private static int setSpecialBonus(CommandSourceStack src, double value) {
        PlayerTPConfig.setSpecialSagaBonus(value);
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                String.format("§a[TP Multiplier] Bônus por saga especial configurado para: §6+%.2fx", value)),
                true);
        return 1;
    }

    /**
     * Unlike the saga listings, an empty special-saga set has no placeholder: String.join on an
     * empty set yields an empty string, so the line ends right after its label.
     */
    private static int showConfig(CommandSourceStack src) {
        double generic = PlayerTPConfig.getGenericSagaBonus();
        double special = PlayerTPConfig.getSpecialSagaBonus();
        java.util.Set<String> specialSagas = PlayerTPConfig.getSpecialSagas();

        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                String.format("§6[TP Multiplier Config]\n§7Saga Genérica: §a+%.2fx\n§7Saga Especial: §a+%.2fx\n§7Sagas Especiais: §b%s",
                generic, special, String.join(", ", specialSagas))),
                false);
        return 1;
    }

    /**
     * The whole tree needs m_6761_(2). The bare command and "status" both show the current state.
     * "toggle" reads isAutoSagasEnabled when it runs and passes the negation, so repeated toggles
     * alternate.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildAutoSagasCommand() {
        return Commands.m_82127_("autosagas")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("enable")
                        .executes(ctx -> setAutoSagas(ctx.getSource(), true)))
                .then(Commands.m_82127_("disable")
                        .executes(ctx -> setAutoSagas(ctx.getSource(), false)))
                .then(Commands.m_82127_("toggle")
                        .executes(ctx -> setAutoSagas(ctx.getSource(), !ValbeVoConfig.isAutoSagasEnabled())))
                .then(Commands.m_82127_("status")
                        .executes(ctx -> showAutoSagasStatus(ctx.getSource())))
                .executes(ctx -> showAutoSagasStatus(ctx.getSource()));
    }

    /**
     * Built to match buildAutoSagasCommand node for node, so "/autosagas" and "/arcosian
     * autosagas" accept the same subcommands and call the same helpers.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildAutoSagasNode() {
        return Commands.m_82127_("autosagas")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("enable")
                        .executes(ctx -> setAutoSagas(ctx.getSource(), true)))
                .then(Commands.m_82127_("disable")
                        .executes(ctx -> setAutoSagas(ctx.getSource(), false)))
                .then(Commands.m_82127_("toggle")
                        .executes(ctx -> setAutoSagas(ctx.getSource(), !ValbeVoConfig.isAutoSagasEnabled())))
                .then(Commands.m_82127_("status")
                        .executes(ctx -> showAutoSagasStatus(ctx.getSource())))
                .executes(ctx -> showAutoSagasStatus(ctx.getSource()));
    }

    /**
     * Writes through ValbeVoConfig without checking the previous value, so enabling an
     * already-enabled system still reports it and returns 1.
     */
    private static int setAutoSagas(CommandSourceStack src, boolean enabled) {
        ValbeVoConfig.setAutoSagasEnabled(enabled);
        String action = enabled ? "§a[AutoSagas] Sistema de auto sagas ATIVADO." : "§c[AutoSagas] Sistema de auto sagas DESATIVADO.";
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(action), true);
        return 1;
    }

    /**
     * Shows only the current value from ValbeVoConfig and changes nothing.
     */
    private static int showAutoSagasStatus(CommandSourceStack src) {
        String status = ValbeVoConfig.isAutoSagasEnabled() ? "§aATIVADO" : "§cDESATIVADO";
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                "§6[AutoSagas] Status: " + status), false);
        return 1;
    }

    /**
     * get, status and the bare command all show the style, and select opens the selection screen
     * for the caller. Only the "set" branch needs m_6761_(2); its "reset" child stores
     * GameStyle.UNSET rather than deleting anything.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildGameStyleCommand() {
        return Commands.m_82127_("gamestyle")
                .then(Commands.m_82127_("get")
                        .executes(ctx -> showGameStyle(ctx.getSource())))
                .then(Commands.m_82127_("status")
                        .executes(ctx -> showGameStyle(ctx.getSource())))
                .then(Commands.m_82127_("select")
                        .executes(ctx -> openGameStyleScreen(ctx.getSource())))
                .then(Commands.m_82127_("set")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82127_("linear")
                                .executes(ctx -> setGameStyle(ctx.getSource(), GameStyle.LINEAR)))
                        .then(Commands.m_82127_("nonlinear")
                                .executes(ctx -> setGameStyle(ctx.getSource(), GameStyle.NON_LINEAR)))
                        .then(Commands.m_82127_("reset")
                                .executes(ctx -> setGameStyle(ctx.getSource(), GameStyle.UNSET))))
                .executes(ctx -> showGameStyle(ctx.getSource()));
    }

    /**
     * Returns a freshly built tree from buildGameStyleCommand, so the "arcosian" root gets its own
     * node instance with the same shape as "/gamestyle".
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildGameStyleNode() {
        return buildGameStyleCommand();
    }

    /**
     * Looks up the style using the value from src.m_81372_() and prints it through
     * GameStyle.getFormatted.
     */
    private static int showGameStyle(CommandSourceStack src) {
        GameStyle style = GameStyleManager.getGameStyle(src.m_81372_());
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                "§6[Estilo de Jogo] §7Modo ativo: " + style.getFormatted()), false);
        return 1;
    }

    /**
     * Prints nothing itself, so any confirmation is left to GameStyleManager.setGameStyle. It
     * always returns 1, including when player stays null.
     */
    private static int setGameStyle(CommandSourceStack src, GameStyle style) {
        net.minecraft.server.level.ServerPlayer player = null;
        // Non-player sources (e.g. the console) pass a null player.
        try { player = src.m_81375_(); } catch (Exception ignored) {}
        // The player may be null here; GameStyleManager receives it together with the source's
        // level.
        GameStyleManager.setGameStyle(style, player, src.m_81372_());
        return 1;
    }

    /**
     * Sends an OpenGameStyleScreenS2C packet through ArcosianNetwork to the calling player's
     * client. Any exception in the try, including the one raised when the source has no player, is
     * reported as "players only" and returns 0.
     */
    private static int openGameStyleScreen(CommandSourceStack src) {
        try {
            net.minecraft.server.level.ServerPlayer player = src.m_81375_();
            ArcosianNetwork.sendToPlayer(player, new OpenGameStyleScreenS2C());
            return 1;
        } catch (Exception e) {
            src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                    "§cEste comando so pode ser executado por um jogador."), false);
            return 0;
        }
    }

    /**
     * "check" works on the caller's active form, "get" reads any named player's stored tiers
     * without a requirement, and "set" needs m_6761_(2) and limits the tier to 1 through 10.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildFormTierCommand() {
        return Commands.m_82127_("formtier")
                .then(Commands.m_82127_("check")
                        .executes(ctx -> {
                            // The try wraps the whole body, so any exception, not only a missing
                            // player, ends in the "players only" message; the lambda still returns
                            // 1.
                            try {
                                net.minecraft.server.level.ServerPlayer player = ctx.getSource().m_81375_();
                                // Resolves the stats capability for the player and turns an absent
                                // value into null. A player without the capability gets a silent
                                // return of 1 and no message.
                                com.dragonminez.common.stats.StatsData data = com.dragonminez.common.stats.StatsProvider.get(com.dragonminez.common.stats.StatsCapability.INSTANCE, player)
                                        .resolve().orElse(null);
                                if (data == null) return 1;

                                com.dragonminez.common.stats.character.Character character = data.getCharacter();
                                // Tier progress is checked against the active form, so a missing
                                // character or no active form stops here with a prompt to
                                // transform first.
                                if (character == null || !character.hasActiveForm()) {
                                    ctx.getSource().m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                                            "§cVocê precisa estar transformado em uma forma para checar."), false);
                                    return 1;
                                }

                                String raceName = character.getRaceName();
                                String formGroup = character.getActiveFormGroup();
                                String formName = character.getActiveForm();

                                // checkAndProgressTier returns true when it advanced the tier, and
                                // in that case this command prints nothing, leaving feedback to
                                // the manager. On false, the current tier is shown together with a
                                // note that the requirements are not yet met.
                                boolean progressed = LinearFormScalingManager.checkAndProgressTier(player, data, raceName, formGroup, formName);
                                if (!progressed) {
                                    int currentTier = LinearFormScalingManager.getPlayerTier(player, formName);
                                    ctx.getSource().m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                                            "§6[FormTier] §bForma atual: §e" + formName + " §7(Nível " + currentTier + "). Requisitos para próximo nível ainda não atingidos."), false);
                                }
                            } catch (Exception e) {
                                ctx.getSource().m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                                        "§cComando apenas para jogadores."), false);
                            }
                            return 1;
                        }))
                .then(Commands.m_82127_("get")
                        .then(Commands.m_82129_("target", net.minecraft.commands.arguments.EntityArgument.m_91466_())
                                .executes(ctx -> {
                                    // No requires call on this branch, so any source can list
                                    // another player's stored tiers.
                                    net.minecraft.server.level.ServerPlayer player =
                                            net.minecraft.commands.arguments.EntityArgument.m_91474_(ctx, "target");

                                    // FormTierSavedData is fetched for the level returned for
                                    // Level.f_46428_ through the player's server, then read for
                                    // the entry keyed by player.m_20148_().
                                    FormTierSavedData data = FormTierSavedData.get(
                                            player.m_20194_().m_129880_(net.minecraft.world.level.Level.f_46428_));
                                    java.util.Map<String, Integer> tiers = data.getAllTiers(player.m_20148_());

                                    StringBuilder sb = new StringBuilder("§6[FormTier] Tiers de " + player.m_36316_().getName() + ":\n");
                                    // An empty map is shown as "everything at level 1", matching
                                    // the idea that forms without a stored tier count as tier 1.
                                    if (tiers.isEmpty()) {
                                        sb.append("§7Nenhum tier registrado (tudo nível 1).");
                                    } else {
                                        for (java.util.Map.Entry<String, Integer> entry : tiers.entrySet()) {
                                            // One line per stored form, each ending in a newline,
                                            // printed in the map's iteration order.
                                            sb.append("§a- §e").append(entry.getKey()).append("§7: Nível §a").append(entry.getValue()).append("\n");
                                        }
                                    }
                                    ctx.getSource().m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(sb.toString()), false);
                                    return 1;
                                })))
                .then(Commands.m_82127_("set")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("target", net.minecraft.commands.arguments.EntityArgument.m_91466_())
                                .then(Commands.m_82129_("form", com.mojang.brigadier.arguments.StringArgumentType.word())
                                        .then(Commands.m_82129_("tier", com.mojang.brigadier.arguments.IntegerArgumentType.integer(1, 10))
                                                .executes(ctx -> {
                                                    net.minecraft.server.level.ServerPlayer player =
                                                            net.minecraft.commands.arguments.EntityArgument.m_91474_(ctx, "target");
                                                    // StringArgumentType.word() allows one token with no
                                                    // spaces. The form name is not checked against known
                                                    // forms here and goes to setPlayerTier as typed.
                                                    String form = com.mojang.brigadier.arguments.StringArgumentType.getString(ctx, "form");
                                                    int tier = com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(ctx, "tier");
                                                    // The tier is already limited to 1 through 10 by the
                                                    // parser, so values such as 0 or 11 never reach
                                                    // setPlayerTier.
                                                    LinearFormScalingManager.setPlayerTier(player, form, tier);
                                                    ctx.getSource().m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                                                            "§a[FormTier] Tier de §e" + form + " §apara §b" + player.m_36316_().getName() + " §adefinido como: §e" + tier), true);
                                                    return 1;
                                                })))));
    }
}
