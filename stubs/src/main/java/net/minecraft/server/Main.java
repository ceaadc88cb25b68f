// Stand-in for Minecraft 1.20.1 (net.minecraft): the dedicated server start: load the mod, log one player in, run stdin lines as its commands.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Unlike the game's server entry, which reads named options and server.properties and waits for
 * network players, this takes positional arguments, logs in one offline player and runs each stdin
 * line as that player's command.
 */
public class Main {
    /** Arguments: [player name (Player)] [permission level (4)] [run folder (run)]. */
    public static void main(String[] args) throws Exception {
        String name = args.length > 0 ? args[0] : "Player";
        int permission = args.length > 1 ? Integer.parseInt(args[1]) : 4;
        Path runDir = Paths.get(args.length > 2 ? args[2] : "run").toAbsolutePath().normalize();

        FMLPaths.loadAbsolutePaths(runDir);
        Minecraft.m_91087_().f_91069_ = runDir.toFile();
        ModLoader.load();
        MinecraftServer server = new MinecraftServer(runDir.resolve("world"));
        server.start();
        System.err.println("Server started in " + runDir.resolve("world") + " with " + server.getAllLevels().size() + " levels");

        ServerLevel overworld = server.overworld();
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, overworld, new GameProfile(id, name));
        BlockPos spawn = overworld.m_220360_();
        player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0.0F, 0.0F);
        server.m_6846_().placeNewPlayer(player);
        System.err.println(name + " joined (permission level " + permission + "); one command per line");

        int printed = printChat(player, 0);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (!line.isEmpty()) {
                ServerLevel level = (ServerLevel) player.m_9236_();
                server.getCommands().performCommand(new CommandSourceStack(server, level, player, name, permission), line);
            }
            try {
                // One tick runs per input line, blank lines included, so game time moves only as
                // lines arrive, not twenty times a second as in the game.
                server.tick();
                Minecraft.m_91087_().m_91398_();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // A respawn can replace the player object, so it is looked up again after each tick.
            ServerPlayer current = server.m_6846_().m_11259_(id);
            if (current != null && current != player) {
                printed = printChat(player, printed);
                player = current;
                printed = 0;
            }
            printed = printChat(player, printed);
        }

        server.m_6846_().remove(player);
        server.stop();
        System.err.println("Server stopped");
    }

    private static int printChat(ServerPlayer player, int from) {
        List<Component> chat = player.getChatLog();
        for (int i = from; i < chat.size(); i++) System.out.println(chat.get(i).getString());
        System.out.flush();
        return chat.size();
    }
}
