// Stand-in for Minecraft 1.20.1 (net.minecraft): the shared block state properties the mod uses.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    /** DOUBLE_BLOCK_HALF ("half") */
    public static final EnumProperty<DoubleBlockHalf> f_61401_ = new EnumProperty<>("half", DoubleBlockHalf.class);
}
