// Stand-in for Minecraft 1.20.1 (net.minecraft): a block entity type (nothing here builds from it).
package net.minecraft.world.level.block.entity;

import java.util.Set;
import net.minecraft.world.level.block.Block;

public class BlockEntityType<T extends BlockEntity> {
    /** The only three-parameter constructor (the mod finds it by reflection). */
    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, Object dataType) {
    }

    /** The mod answers it with a proxy; nothing here calls it. */
    public interface BlockEntitySupplier<T extends BlockEntity> {
    }
}
