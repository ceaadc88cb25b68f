// Stand-in for Minecraft 1.20.1 (net.minecraft): a block with its states and placement/step hooks.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Unlike Minecraft, playerWillDestroy does nothing here; there it spawns break particles and sends
 * a game event.
 */
public class Block extends BlockBehaviour implements ItemLike {
    private final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.stateDefinition = builder.create();
        m_49959_(stateDefinition.m_61090_());
    }

    /** createBlockStateDefinition */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    /** getStateDefinition */
    public StateDefinition<Block, BlockState> m_49965_() { return stateDefinition; }

    /** registerDefaultState */
    public void m_49959_(BlockState state) { this.defaultState = state; }

    /** defaultBlockState */
    public BlockState m_49966_() { return defaultState; }

    /** asItem */
    @Override
    public Item m_5456_() { return Item.byBlock(this); }

    /** getStateForPlacement: null refuses the placement */
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }

    /** setPlacedBy: after the block was placed by an entity */
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
    }

    /** playerWillDestroy: before a player breaks the block */
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
    }

    /** stepOn: an entity stands on top of the block */
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {
    }

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + (key != null ? key : getClass().getSimpleName()) + "}";
    }
}
