/*
 * Generates a fixed underground world made of room cells, corridors and flesh blocks, with no
 * noise or terrain settings. Each 64×64 cell holds one ellipsoid room, two corridors crossing at
 * its centre, and a vertical shaft. All choices come from hashes of coordinates, so any chunk can
 * be built alone and still meet its neighbours exactly. The fill method writes every block of the
 * column. The carving, decoration and spawn hooks do nothing, and the height queries return
 * constants that match the fill range.
 */
package com.valbevo.dimension;

import com.valbevo.blocks.ModBlocks;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

public class MajinBodyChunkGenerator extends ChunkGenerator {

    /**
     * Stores only the biome source under "biome_source". The generator itself has no other state,
     * so this one field is enough to recreate it.
     */
    public static final Codec<MajinBodyChunkGenerator> CODEC = RecordCodecBuilder.create(instance ->
        instance.group(
            BiomeSource.f_47888_.fieldOf("biome_source").forGetter(g -> g.f_62137_)
        ).apply(instance, instance.stable(MajinBodyChunkGenerator::new)));

    public MajinBodyChunkGenerator(BiomeSource biomeSource) {
        super(biomeSource);
    }

    @Override
    protected Codec<? extends ChunkGenerator> m_6909_() { return CODEC; }

    // ── Position hashing ─────────────────────────────────────────────────────

    private static long hashPos(int x, int z) {
        // Mixes the coordinates with multiply, xor and shift rounds. The same (x, z) always gives
        // the same value, so every column of a room or corridor agrees on its layout without any
        // stored state.
        long h = x * 3129871L ^ z * 116129781L ^ 0x9E3779B97F4A7C15L;
        h = (h ^ (h >> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >> 27)) * 0x94D049BB133111EBL;
        return h ^ (h >> 31);
    }

    private static long hash3D(int x, int y, int z) {
        // Does the same as hashPos but adds y with its own multiplier, so cubes stacked in one
        // column get different rolls.
        long h = x * 3129871L ^ y * 618033989L ^ z * 116129781L ^ 0x9E3779B97F4A7C15L;
        h = (h ^ (h >> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >> 27)) * 0x94D049BB133111EBL;
        return h ^ (h >> 31);
    }

    // ── Room flavour ─────────────────────────────────────────────────────────
    // ~20% of rooms are flooded: water fills the room below its centre.

    private static boolean isFloodedRoom(int cellX, int cellZ) {
        // Uses the same hash as the room geometry. Because the result depends only on the cell,
        // every column in a room agrees on whether it is flooded.
        return Math.abs(hashPos(cellX, cellZ)) % 5 == 0;
    }

    // ── Sticky vein ──────────────────────────────────────────────────────────
    // ~15% of 16×16×16 cubes contain an ellipsoid blob of sticky majin blocks,
    // randomly sized and placed within the cube so it doesn't always touch the cube
    // boundary.

    private static boolean isStickyVein(int bx, int by, int bz) {
        // Finds the 16-block cube that holds the block. floorDiv sends by = -1 to cube -1 rather
        // than cube 0, so cubes stay 16 blocks tall across zero.
        int cx = Math.floorDiv(bx, 16);
        int cy = Math.floorDiv(by, 16);
        int cz = Math.floorDiv(bz, 16);
        long h = Math.abs(hash3D(cx, cy, cz));
        if (h % 100 >= 15) return false;                          // 85% no vein
        // The centre sits 2 to 13 blocks into the cube. With a radius of up to 3.5, a blob can
        // reach past a cube face, but neighbouring blocks only test their own cube, so the blob is
        // cut off at that face.
        int bx0 = cx * 16 + 2 + (int)((h >> 4)  % 12);           // inset blob center
        int by0 = cy * 16 + 2 + (int)((h >> 8)  % 12);
        int bz0 = cz * 16 + 2 + (int)((h >> 12) % 12);
        double rx = 2.5 + ((h >> 16) % 3) * 0.5;                  // 2.5–3.5
        double ry = 2.0 + ((h >> 18) % 3) * 0.5;                  // 2–3
        double rz = 2.5 + ((h >> 20) % 3) * 0.5;                  // 2.5–3.5
        // Normalised ellipsoid test. For example, with rx = 3.0, a block 3 blocks away along x
        // gives dx = 1.0, which lies just on the boundary and still counts.
        double dx = (bx - bx0) / rx;
        double dy = (by - by0) / ry;
        double dz = (bz - bz0) / rz;
        return dx*dx + dy*dy + dz*dz <= 1.0;
    }

    // ── Structure ────────────────────────────────────────────────────────────
    // Fill thresholds: <70 organ, 70-84 pulsing1, 85-99 pulsing2

    @Override
    public CompletableFuture<ChunkAccess> m_213974_(Executor executor,
            Blender blender, RandomState rs, StructureManager sm, ChunkAccess chunk) {
        // Builds the whole chunk in one task on the given executor. It writes straight into the
        // passed chunk and completes with that same object.
        return CompletableFuture.supplyAsync(() -> {
            ChunkPos cpos = chunk.m_7697_();
            // Chunk coordinates times 16 give the world x and z of local column 0.
            int baseX = cpos.f_45578_ * 16;
            int baseZ = cpos.f_45579_ * 16;

            // Resolves the block states once per chunk, not once per block.
            BlockState bedrock    = Blocks.f_50075_.m_49966_();
            BlockState portal     = ModBlocks.MAJIN_PORTAL.get().m_49966_();
            BlockState air        = Blocks.f_50016_.m_49966_();
            BlockState water      = Blocks.f_49990_.m_49966_();
            BlockState majinFlesh  = ModBlocks.MAJIN_BLOCK.get().m_49966_();
            BlockState majinPul1  = ModBlocks.MAJIN_PULSING_1.get().m_49966_();
            BlockState majinPul2  = ModBlocks.MAJIN_PULSING_2.get().m_49966_();
            BlockState majinStick = ModBlocks.MAJIN_BLOCK_STICKY.get().m_49966_();
            BlockState stickyPul1 = ModBlocks.MAJIN_PULSING_1_STICKY.get().m_49966_();
            BlockState stickyPul2 = ModBlocks.MAJIN_PULSING_2_STICKY.get().m_49966_();

            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

            // Corridor air fills y -19 to -15, the five layers above this floor level.
            final int ROOM_FLOOR_Y = -20;                         // shared floor level for all rooms
            final int CORR_TOP_Y = ROOM_FLOOR_Y + 5;             // corridor ceiling

            for (int x = 0; x < 16; x++) {
                int gx = baseX + x;
                for (int z = 0; z < 16; z++) {
                    int gz = baseZ + z;

                    // Finds the 64-block cell. For example, gx = 100 gives cellX 1 with a room
                    // centre at x 96, and gx = -1 gives cellX -1 with the centre at -32.
                    int cellX = Math.floorDiv(gx, 64);
                    int cellZ = Math.floorDiv(gz, 64);

                    // ── Room geometry (stable, per-cell hash) ──
                    long rh = Math.abs(hashPos(cellX, cellZ));
                    int rcx = cellX * 64 + 32;
                    int rcz = cellZ * 64 + 32;
                    // For example, a hash bit value of 0 gives -26 and 18 gives -8. The room radii
                    // are then 11–13 along x, 12–14 along z and 6–8 along y.
                    int rcy = -17 + (int)((rh >> 4) % 19) - 9;       // Y center: -26 to -8
                    int rxR   = 11 + (int)((rh >> 8)  % 3);
                    int rzR   = 12 + (int)((rh >> 12) % 3);
                    int ryR = 6 + (int)((rh >> 16) % 3); // 6-8 varies room height
                    int shaftHalfWidth = 2 + (int)((rh >> 26) % 2); // 2–3 blocks half-width of the central shaft

                    // The shaft is a square 5 or 7 blocks wide, centred on the room centre.
                    boolean inShaft = Math.abs(gx - rcx) <= shaftHalfWidth
                                   && Math.abs(gz - rcz) <= shaftHalfWidth;
                    boolean flooded = isFloodedRoom(cellX, cellZ);
                    // isCorrZ marks a 5-wide corridor running along x through the whole cell, and
                    // isCorrX marks one running along z. Where they cross, the x-running branch
                    // below decides the flooding.
                    boolean isCorrZ = Math.abs(gz - rcz) <= 2;
                    boolean isCorrX = Math.abs(gx - rcx) <= 2;

                    // ── Corridor flooding ──
                    // 10% base chance of water in the corridor, 60% when the room or its
                    // neighbour along the corridor is flooded; water is 1–2 blocks deep.
                    boolean corridorFlooded = false;
                    int waterDepth = 1;

                    if (isCorrZ) {
                        // The salt keeps this roll separate from the room hash. The neighbour
                        // tested is cellX + 1, the next cell along this corridor's direction.
                        long floodHash = Math.abs(hashPos(cellX * 1000 + 7, cellZ));
                        long floodChance = (!flooded && !isFloodedRoom(cellX + 1, cellZ)) ? 10L : 60L;
                        corridorFlooded = (floodHash % 100) < floodChance;
                        // A further bit of the same hash picks a depth of 1 or 2.
                        if (corridorFlooded) waterDepth = ((floodHash >> 3) % 2 == 0) ? 1 : 2;
                    } else if (isCorrX) {
                        // Does the same for the z-running corridor, salting cellZ and checking the
                        // cell at cellZ + 1.
                        long floodHash = Math.abs(hashPos(cellX, cellZ * 1000 + 13));
                        long floodChance = (!flooded && !isFloodedRoom(cellX, cellZ + 1)) ? 10L : 60L;
                        corridorFlooded = (floodHash % 100) < floodChance;
                        if (corridorFlooded) waterDepth = ((floodHash >> 3) % 2 == 0) ? 1 : 2;
                    }

                    // Covers 224 layers, matching the depth and minimum height this generator
                    // reports.
                    for (int y = -96; y <= 127; y++) {
                        pos.m_122178_(gx, y, gz);

                        // ── Boundary + portal ──
                        if (y <= -92) { chunk.m_6978_(pos, bedrock, false); continue; }
                        if (y >= 125) { chunk.m_6978_(pos, bedrock, false); continue; }
                        if (y >= 123) { chunk.m_6978_(pos, portal,  false); continue; }

                        // ── Room sphere ──
                        boolean inSphere = false;
                        {
                            // Ellipsoid test with the per-cell radii, in the same form as the
                            // sticky-vein test.
                            double dx = (double)(gx - rcx) / rxR;
                            double dy = (double)(y  - rcy) / ryR;
                            double dz = (double)(gz - rcz) / rzR;
                            inSphere = dx*dx + dy*dy + dz*dz <= 1.0;
                        }

                        // ── Corridor band (-19 to -15), carved along the room's axes ──
                        boolean inFloorBand = y >= ROOM_FLOOR_Y + 1 && y <= CORR_TOP_Y
                                           && (isCorrZ || isCorrX);

                        // ── Central shaft ──
                        // Vertical air column through the room centre, open from y=-88 to 122.
                        boolean inRoomVoid = inShaft && y >= -88 && y <= 122;

                        // ── Fill ──
                        if (inSphere) {
                            // Flooded rooms hold water below their centre; otherwise the room is air.
                            if (flooded && y <= rcy - 1) chunk.m_6978_(pos, water, false);
                            else                          chunk.m_6978_(pos, air,   false);
                        } else if (inRoomVoid) {
                            chunk.m_6978_(pos, air, false); // shaft — always open
                        } else if (inFloorBand) {
                            // With waterDepth 1 water fills y -19 only; with 2 it fills -19 and -18.
                            // Air continues up to -15.
                            if (corridorFlooded && y <= ROOM_FLOOR_Y + waterDepth) chunk.m_6978_(pos, water, false);
                            else chunk.m_6978_(pos, air, false); // open corridor
                        } else {
                            // Solid flesh; per-voxel seeded random picks the variant.
                            boolean sticky = isStickyVein(gx, y, gz);
                            // Each block gets its own roll from its column hash xor y*997. For
                            // example, r = 72 picks the first pulsing variant, or its sticky form
                            // if the block lies inside a vein.
                            long s = Math.abs(hashPos(gx, gz) ^ ((long) y * 997));
                            long r = s % 100;
                            if      (r < 70) chunk.m_6978_(pos, sticky ? majinStick : majinFlesh,  false);
                            else if (r < 85) chunk.m_6978_(pos, sticky ? stickyPul1  : majinPul1,  false);
                            else             chunk.m_6978_(pos, sticky ? stickyPul2  : majinPul2,  false);
                        }
                    }
                }
            }
            return chunk;
        }, executor);
    }

    /**
     * Does nothing, because all open space is already carved in the fill step.
     */
    @Override public void m_213679_(WorldGenRegion r, long s, RandomState rs, BiomeManager bm,
                                     StructureManager sm, ChunkAccess c, GenerationStep.Carving g) {}
    @Override public void m_214194_(WorldGenRegion r, StructureManager sm, RandomState rs, ChunkAccess c) {}
    @Override public void m_6929_(WorldGenRegion r) {}
    /**
     * 224 layers, matching the fill loop from -96 to 127.
     */
    @Override public int m_6331_() { return 224; }
    @Override public int m_6337_() { return -10; }
    /**
     * Matches the lowest y the fill loop writes.
     */
    @Override public int m_142062_() { return -96; }
    /**
     * Reports 122 for every column and every heightmap type, which matches the top of the shaft.
     */
    @Override public int m_214096_(int x, int z, Heightmap.Types t, LevelHeightAccessor la, RandomState rs) { return 122; }
    @Override public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor la, RandomState rs) {
        // The column starts at the accessor's minimum height but holds no states.
        return new NoiseColumn(la.m_141937_(), new BlockState[0]);
    }
    /**
     * Adds no debug lines.
     */
    @Override public void m_213600_(List<String> lines, RandomState rs, BlockPos pos) {}
}
