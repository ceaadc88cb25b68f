// Stand-in for Minecraft 1.20.1 (net.minecraft): the server: levels by key, player list, game time, ticks, commands, world folder.
package net.minecraft.server;

import com.dragonminez.common.quest.QuestRegistry;
import com.dragonminez.server.world.dimension.SacredKaiDimension;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final Path worldDir;
    private final PlayerList playerList = new PlayerList(this);
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Commands commands = new Commands();
    private long gameTime;

    /** A server over the world folder, with the overworld and the host mod's Sacred Kai level (both air until built on). */
    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir.toAbsolutePath().normalize();
        addLevel(Level.f_46428_, null, null);
        addLevel(SacredKaiDimension.SACREDKAI_KEY, null, null);
    }

    /** Adds (or replaces) the level under a key; its saved data lives in the folder vanilla uses for it. */
    public ServerLevel addLevel(ResourceKey<Level> key, DimensionType type, ChunkGenerator generator) {
        ResourceLocation id = key.m_135782_();
        Path data = key == Level.f_46428_ ? worldDir.resolve("data")
                : worldDir.resolve("dimensions").resolve(id.m_135827_()).resolve(id.m_135815_()).resolve("data");
        ServerLevel level = new ServerLevel(this, key, type, generator, data.toFile());
        levels.put(key, level);
        return level;
    }

    /** getLevel: null for a key with no level */
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    public ServerLevel overworld() { return levels.get(Level.f_46428_); }

    public Collection<ServerLevel> getAllLevels() { return levels.values(); }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** getWorldPath */
    public Path m_129843_(LevelResource resource) { return worldDir.resolve(resource.getId()).normalize(); }

    public Commands getCommands() { return commands; }

    public long getGameTime() { return gameTime; }

    /** Sets the world's age, as an old world would have it. */
    public void setGameTime(long time) { gameTime = time; }

    /**
     * Starts the server: it becomes Forge's current server, builds the dimensions found under
     * data/<ns>/dimension/*.json on the class path, loads the host's quests from the world folder and fills
     * the command dispatcher through RegisterCommandsEvent.
     */
    public void start() {
        ServerLifecycleHooks.handleServerAboutToStart(this);
        loadDimensions();
        QuestRegistry.loadFromWorld(worldDir);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    /** One tick: ServerTickEvent START, the clock, the levels, each player between PlayerTickEvent START and END, then ServerTickEvent END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        gameTime++;
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tick();
        for (ServerPlayer p : new ArrayList<>(playerList.m_11314_())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            p.m_8119_();
            if (!p.isRemoved() && p.m_9236_() != null) p.m_9236_().touchBlocks(p);
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Stops the server: every level's dirty saved data is written. */
    public void stop() {
        for (ServerLevel level : levels.values()) level.m_8895_().save();
        ServerLifecycleHooks.handleServerStopped(this);
    }

    // ---- dimensions from data packs on the class path ----

    private void loadDimensions() {
        ClassLoader cl = MinecraftServer.class.getClassLoader();
        for (String name : listData(cl)) {
            String[] parts = name.split("/");
            if (parts.length != 4 || !parts[2].equals("dimension") || !parts[3].endsWith(".json")) continue;
            ResourceLocation id = new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5));
            try {
                JsonObject dim = readJson(cl, name);
                JsonObject gen = dim.getAsJsonObject("generator");
                Codec<? extends ChunkGenerator> codec = RegistryManager.ACTIVE.getRegistry(Registries.f_256783_)
                        .getValue(new ResourceLocation(gen.get("type").getAsString()));
                if (codec == null) throw new IllegalArgumentException("unknown generator type " + gen.get("type"));
                DimensionType type = null;
                if (dim.has("type")) {
                    ResourceLocation t = new ResourceLocation(dim.get("type").getAsString());
                    JsonObject typeJson = readJson(cl, "data/" + t.m_135827_() + "/dimension_type/" + t.m_135815_() + ".json");
                    if (typeJson != null) type = new DimensionType(typeJson.get("min_y").getAsInt(), typeJson.get("height").getAsInt());
                }
                addLevel(ResourceKey.m_135785_(Registries.f_256858_, id), type, codec.decode(gen));
            } catch (RuntimeException | IOException e) {
                System.err.println("Could not load dimension " + id + ": " + e);
            }
        }
    }

    private static JsonObject readJson(ClassLoader cl, String name) throws IOException {
        try (InputStream in = cl.getResourceAsStream(name)) {
            if (in == null) return null;
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Every resource name under data/ in the class path's folders and jars. */
    private static List<String> listData(ClassLoader cl) {
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> roots = cl.getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path dir = Paths.get(url.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(Files::isRegularFile)
                                .forEach(f -> names.add("data/" + dir.relativize(f).toString().replace(File.separatorChar, '/')));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection conn = (JarURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    try (JarFile jar = conn.getJarFile()) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            String n = e.nextElement().getName();
                            if (n.startsWith("data/") && !n.endsWith("/")) names.add(n);
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("Could not list data resources: " + e);
        }
        return new ArrayList<>(names);
    }
}
