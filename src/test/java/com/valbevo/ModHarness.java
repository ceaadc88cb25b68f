package com.valbevo;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Boots the mod once per test JVM the way the start does (Forge's loading, then the server over
 * a fresh run folder) and gives tests players, commands and ticks.
 */
public final class ModHarness {
    public static final Path RUN_DIR;
    public static final MinecraftServer SERVER;
    private static final Map<UUID, Integer> PERMISSIONS = new HashMap<>();

    static {
        try {
            RUN_DIR = Files.createTempDirectory("valbevo-run");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        FMLPaths.loadAbsolutePaths(RUN_DIR);
        ModLoader.load();
        SERVER = new MinecraftServer(RUN_DIR.resolve("world"));
        SERVER.start();
        Minecraft.m_91087_().f_91069_ = RUN_DIR.toFile();
    }

    private ModHarness() {}

    /** Logs a player in at the overworld spawn; the first one online is the client's player. */
    public static ServerPlayer join(String name, int permission) {
        ServerLevel overworld = SERVER.overworld();
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(SERVER, overworld, new GameProfile(id, name));
        player.m_7678_(0.5, 64, 0.5, 0.0F, 0.0F);
        PERMISSIONS.put(id, permission);
        SERVER.m_6846_().placeNewPlayer(player);
        return player;
    }

    /** Logs every player out, so the next one to join is the client's player. */
    public static void leaveAll() {
        for (ServerPlayer p : new ArrayList<>(SERVER.m_6846_().m_11314_())) SERVER.m_6846_().remove(p);
    }

    /** Runs a command line as the player, then one tick; answers the chat lines it brought. */
    public static List<String> run(ServerPlayer player, String command) {
        int before = player.getChatLog().size();
        CommandSourceStack source = new CommandSourceStack(SERVER, (ServerLevel) player.m_9236_(), player,
                player.m_36316_().getName(), PERMISSIONS.getOrDefault(player.m_20148_(), 0));
        SERVER.getCommands().performCommand(source, command);
        tick(1);
        return chatSince(player, before);
    }

    /** Server ticks, each followed by a client tick. */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            SERVER.tick();
            Minecraft.m_91087_().m_91398_();
        }
    }

    public static List<String> chatSince(ServerPlayer player, int from) {
        List<String> lines = new ArrayList<>();
        List<Component> chat = player.getChatLog();
        for (int i = from; i < chat.size(); i++) lines.add(chat.get(i).getString());
        return lines;
    }

    public static String chat(ServerPlayer player) {
        return String.join("\n", chatSince(player, 0));
    }
}
