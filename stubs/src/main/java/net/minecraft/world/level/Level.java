// Stand-in for Minecraft 1.20.1 (net.minecraft): a level: block states by chunk (made by its generator on first access), block entities, entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final ResourceKey<Level> dimension;
    private final int minY;
    private final int height;
    private final ChunkGenerator generator;
    protected long gameTime;
    private final Map<Long, ChunkAccess> chunks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();

    /** A null type means the overworld range (-64, 384 layers); a null generator leaves every chunk air. */
    public Level(ResourceKey<Level> dimension, DimensionType type, ChunkGenerator generator, boolean clientSide) {
        this.dimension = dimension;
        this.minY = type != null ? type.minY : -64;
        this.height = type != null ? type.height : 384;
        this.generator = generator;
        this.f_46443_ = clientSide;
    }

    /** A client-side level of the dimension (air, overworld height range). */
    public Level(ResourceKey<Level> dimension) {
        this(dimension, null, null, true);
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }

    /** isClientSide */
    public boolean m_5776_() { return f_46443_; }

    /** getServer: null on the client */
    public MinecraftServer m_7654_() { return null; }

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    @Override
    public int getHeight() { return height; }

    /** getMinBuildHeight */
    @Override
    public int m_141937_() { return minY; }

    // ---- chunks and blocks ----

    /** The chunk at chunk coordinates, filled by the generator the first time it is asked for. */
    public ChunkAccess getChunk(int cx, int cz) {
        long key = (long) cx & 0xFFFFFFFFL | ((long) cz & 0xFFFFFFFFL) << 32;
        ChunkAccess chunk = chunks.get(key);
        if (chunk == null) {
            chunk = new ChunkAccess(new ChunkPos(cx, cz), this);
            if (generator != null) {
                chunk = generator.m_213974_(Runnable::run, new Blender(), new RandomState(), new StructureManager(), chunk).join();
            }
            chunks.put(key, chunk);
        }
        return chunk;
    }

    /** isLoaded: whether the chunk holding pos is held (here: has been generated) */
    public boolean m_46749_(BlockPos pos) {
        return chunks.containsKey((long) (pos.m_123341_() >> 4) & 0xFFFFFFFFL | ((long) (pos.m_123343_() >> 4) & 0xFFFFFFFFL) << 32);
    }

    /** getChunkAt: the chunk holding pos (generated if new) */
    public ChunkAccess m_46865_(BlockPos pos) {
        return getChunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    private boolean outside(BlockPos pos) {
        return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_();
    }

    /** getBlockState */
    public BlockState m_8055_(BlockPos pos) {
        if (outside(pos)) return Blocks.f_50016_.m_49966_();
        return m_46865_(pos).m_8055_(pos);
    }

    /** setBlock: stores the state, runs the old block's onRemove, gives an EntityBlock its block entity */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (outside(pos)) return false;
        BlockPos at = pos.m_7949_();
        BlockState old = m_46865_(at).m_6978_(at, state, false);
        if (old == null) return false;
        Block block = state.m_60734_();
        if (!f_46443_) old.m_60734_().m_6810_(old, this, at, state, (flags & 64) != 0);
        if (!(block instanceof EntityBlock)) {
            removeBlockEntity(at);
        } else {
            if (!blockEntities.containsKey(at) || old.m_60734_() != block) {
                BlockEntity be = ((EntityBlock) block).m_142194_(at, state);
                if (be != null) {
                    blockEntities.put(at, be);
                } else {
                    removeBlockEntity(at);
                }
            }
        }
        return true;
    }

    /** destroyBlock: replaces a non-air block with air (no drops here) */
    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        if (m_8055_(pos).m_60795_()) return false;
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** getBlockEntity */
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos.m_7949_());
    }

    public void removeBlockEntity(BlockPos pos) {
        blockEntities.remove(pos.m_7949_());
    }

    /** getHeightmapPos: the position above the highest block that blocks motion or holds liquid */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        int x = pos.m_123341_(), z = pos.m_123343_();
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            BlockState s = m_8055_(new BlockPos(x, y, z));
            if (s.m_280555_() || s.m_60734_().properties.liquid) return new BlockPos(x, y + 1, z);
        }
        return new BlockPos(x, m_141937_(), z);
    }

    // ---- entities ----

    /** addFreshEntity: false when an entity with that UUID is already here */
    public boolean m_7967_(Entity entity) {
        if (entitiesByUuid.containsKey(entity.m_20148_())) return false;
        entitiesById.put(entity.m_19879_(), entity);
        entitiesByUuid.put(entity.m_20148_(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        if (entitiesByUuid.get(entity.m_20148_()) == entity) {
            entitiesByUuid.remove(entity.m_20148_());
            entitiesById.remove(entity.m_19879_());
        }
    }

    public Entity getEntity(UUID uuid) { return entitiesByUuid.get(uuid); }

    public List<Entity> getAllEntities() { return new ArrayList<>(entitiesById.values()); }

    public List<Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entitiesById.values()) if (e instanceof Player p) out.add(p);
        return out;
    }

    /** getEntitiesOfClass: entities of the class whose box meets the area */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        List<T> out = new ArrayList<>();
        for (Entity e : entitiesById.values()) {
            if (type.isInstance(e) && e.m_20191_().intersects(area)) out.add(type.cast(e));
        }
        return out;
    }

    /** getNearestPlayer: the closest living player within the distance of the entity, or null */
    public Player m_45930_(Entity from, double distance) {
        Player best = null;
        double bestSq = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player p : players()) {
            if (!p.m_6084_() || p.m_5833_()) continue;
            double d = p.m_20275_(from.m_20185_(), from.m_20186_(), from.m_20189_());
            if (d < bestSq) {
                bestSq = d;
                best = p;
            }
        }
        return best;
    }

    /** playSound: nothing is heard in the stand-in */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /**
     * Block contact of one entity: entityInside for every block its box is in, and stepOn for the block
     * it stands on (its feet exactly on top of a block with collision).
     */
    public void touchBlocks(Entity e) {
        AABB box = e.m_20191_();
        int x0 = (int) Math.floor(box.minX + 1.0E-7), x1 = (int) Math.floor(box.maxX - 1.0E-7);
        int y0 = (int) Math.floor(box.minY + 1.0E-7), y1 = (int) Math.floor(box.maxY - 1.0E-7);
        int z0 = (int) Math.floor(box.minZ + 1.0E-7), z1 = (int) Math.floor(box.maxZ - 1.0E-7);
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState s = m_8055_(p);
                    if (!s.m_60795_()) s.m_60734_().m_7892_(s, this, p, e);
                    if (e.isRemoved() || e.m_9236_() != this) return;
                }
        double feet = e.m_20186_();
        if (Math.abs(feet - Math.rint(feet)) < 1.0E-3) {
            BlockPos below = new BlockPos(e.m_146903_(), (int) Math.rint(feet) - 1, e.m_146907_());
            BlockState s = m_8055_(below);
            if (s.m_60734_().properties.hasCollision) s.m_60734_().m_141947_(this, below, s, e);
        }
    }

    // ---- a player acting on blocks ----

    /** Right-click on the block at pos: PlayerInteractEvent.RightClickBlock (cancelled: its result), then the block's use. */
    public InteractionResult useBlock(Player player, InteractionHand hand, BlockPos pos) {
        BlockHitResult hit = new BlockHitResult();
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        BlockState state = m_8055_(pos);
        return state.m_60734_().m_6227_(state, this, pos, player, hand, hit);
    }

    /**
     * Places the block item in the hand at pos: the spot must be replaceable, getStateForPlacement may refuse (null),
     * BlockEvent.EntityPlaceEvent may cancel (the old state comes back); then setPlacedBy and one item is used.
     */
    public boolean placeBlock(Player player, InteractionHand hand, BlockPos pos) {
        ItemStack stack = player.m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        if (stack.m_41619_() || !(stack.m_41720_() instanceof BlockItem item)) return false;
        BlockPlaceContext context = new BlockPlaceContext(this, player, pos);
        BlockState old = m_8055_(pos);
        if (!old.m_60629_(context)) return false;
        BlockState state = item.getBlock().m_5573_(context);
        if (state == null || !m_7731_(pos, state, 11)) return false;
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(player))) {
            m_7731_(pos, old, 11);
            return false;
        }
        state.m_60734_().m_6402_(this, pos, state, player, stack);
        stack.m_41774_(1);
        return true;
    }

    /**
     * A player breaks the block at pos: not air, not unbreakable (negative destroy time), PlayerEvent.BreakSpeed not
     * cancelled and above zero; then playerWillDestroy and the block becomes air.
     */
    public boolean breakBlock(Player player, BlockPos pos) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_() || state.m_60734_().properties.destroyTime < 0) return false;
        PlayerEvent.BreakSpeed speed = new PlayerEvent.BreakSpeed(player, 1.0F);
        if (MinecraftForge.EVENT_BUS.post(speed) || speed.getNewSpeed() <= 0) return false;
        state.m_60734_().m_5707_(this, pos, state, player);
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }
}
