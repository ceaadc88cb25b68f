package com.valbevo.blocks;

import com.valbevo.dimension.DimensionTeleportHelper;
import com.valbevo.dimension.ModDimensions;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Bloco de portal especial que permite ao jogador sair do Majin Body ao ser tocado,
 * retornando ao corpo original.
 */
public class MajinPortalBlock extends Block {
    public MajinPortalBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283919_)
                .m_60913_(-1.0f, 3600000.0f) // indestrutível
                .m_60918_(SoundType.f_56744_)
                .m_60955_() // noOcclusion
                .m_60910_() // noCollission
                .m_60953_(state -> 15) // Nível de luz 15
        );
    }

    /**
     * The empty shape matches noCollission, so players walk into the block space and the inside
     * hook fires.
     */
    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Sem colisão
        return Shapes.m_83040_();
    }

    /**
     * Only server players inside the Majin Body dimension are sent out. Anywhere else the block
     * does nothing.
     */
    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Se a entidade for um ServerPlayer na dimensão Majin Body, execute teleporte de saida
        if (!level.f_46443_ && entity instanceof ServerPlayer serverPlayer && ModDimensions.isInMajinBody(level)) {
            DimensionTeleportHelper.exitMajinBody(serverPlayer, "§fVocê tocou o portal do teto e retornou ao seu corpo original!");
        }
    }

    /**
     * Runs when an entity stands on top, with the same guard and message as the inside hook.
     */
    @Override
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Fallback de contato
        if (!level.f_46443_ && entity instanceof ServerPlayer serverPlayer && ModDimensions.isInMajinBody(level)) {
            DimensionTeleportHelper.exitMajinBody(serverPlayer, "§fVocê tocou o portal do teto e retornou ao seu corpo original!");
        }
    }
}
