package com.valbevo.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Carne Majin pegajosa: quem pisa nela fica preso, perdendo a maior parte do movimento horizontal.
 */
public class MajinStickyBlock extends Block {
    public MajinStickyBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Runs when an entity stands on top: its horizontal movement is cut, the vertical is kept.
     */
    @Override
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {
        Vec3 vec = entity.m_20184_();
        entity.m_20256_(new Vec3(vec.f_82479_ * 0.4, vec.f_82480_, vec.f_82481_ * 0.4));
    }
}
