// Stand-in for Minecraft 1.20.1 (net.minecraft): a server level: shared game time, saved data, spawn, forced chunks, entity ticks.
package net.minecraft.server.level;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final Set<ChunkPos> forcedChunks = new HashSet<>();
    private BlockPos spawnPos = new BlockPos(0, 64, 0);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, ChunkGenerator generator, File dataFolder) {
        super(dimension, type, generator, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    /** getServer */
    @Override
    public MinecraftServer m_7654_() { return server; }

    /** getGameTime: one clock for every level of the server */
    @Override
    public long m_46467_() { return server.getGameTime(); }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** getEntity(UUID) */
    public Entity m_8791_(UUID uuid) { return getEntity(uuid); }

    /** getSharedSpawnPos */
    public BlockPos m_220360_() { return spawnPos; }

    /** setChunkForced: true when the forced set changed */
    public boolean m_8602_(int chunkX, int chunkZ, boolean forced) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        if (forced) {
            getChunk(chunkX, chunkZ);
            return forcedChunks.add(pos);
        }
        return forcedChunks.remove(pos);
    }

    /** sendParticles: nothing is drawn; answers how many players of this level are within 32 blocks */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        int n = 0;
        for (Player p : players()) {
            if (p.m_20275_(x, y, z) < 32 * 32) n++;
        }
        return n;
    }

    /** One tick of the level's entities other than players (the server ticks those): tick, then block contact. */
    public void tick() {
        for (Entity e : getAllEntities()) {
            if (e instanceof Player || e.isRemoved() || e.m_9236_() != this) continue;
            e.m_8119_();
            if (!e.isRemoved() && e.m_9236_() == this) touchBlocks(e);
        }
    }
}
