// Stand-in for Minecraft 1.20.1 (net.minecraft): who runs a command (player or console), with permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final ServerPlayer player;
    private final int permissionLevel;

    /** player null: the console, whose chat goes to standard output. */
    public CommandSourceStack(MinecraftServer server, ServerLevel level, ServerPlayer player, String name, int permissionLevel) {
        this.server = server;
        this.level = level;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** getLevel */
    public ServerLevel m_81372_() { return level; }

    /** getServer */
    public MinecraftServer m_81377_() { return server; }

    /** sendSuccess: the message goes to this source's chat */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) { deliver(message.get()); }

    /** sendFailure: the message goes to this source's chat */
    public void m_81352_(Component message) { deliver(message); }

    private void deliver(Component message) {
        if (player != null) player.m_213846_(message);
        else System.out.println(message.getString());
    }
}
