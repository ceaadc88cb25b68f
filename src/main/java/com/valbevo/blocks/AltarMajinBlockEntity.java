/*
 * Holds the altar owner's UUID and name on the lower half and saves them with the block. setOwner
 * marks the entity changed so the new owner gets written. On load the UUID is read only when the
 * tag has it, so an unowned altar keeps a null UUID.
 */
package com.valbevo.blocks;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class AltarMajinBlockEntity extends BlockEntity {
    private UUID ownerUUID;
    private String ownerName = "";

    public AltarMajinBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.ALTAR_MAJIN_BE.get(), pos, state);
    }

    public void setOwner(UUID ownerUUID, String ownerName) {
        this.ownerUUID = ownerUUID;
        this.ownerName = ownerName;
        m_6596_();
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public String getOwnerName() {
        return ownerName;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (ownerUUID != null) {
            tag.m_128362_("ownerUUID", ownerUUID);
        }
        // A null name is written as an empty string, so the tag always has the key.
        tag.m_128359_("ownerName", ownerName != null ? ownerName : "");
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128403_("ownerUUID")) {
            this.ownerUUID = tag.m_128342_("ownerUUID");
        }
        this.ownerName = tag.m_128461_("ownerName");
    }
}
