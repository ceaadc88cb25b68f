package com.valbevo.blocks;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;

/**
 * Item form of the altar. Placement rules are enforced by the block, not here.
 */
public class AltarMajinItem extends BlockItem {
    public AltarMajinItem(Block block) {
        super(block, new Item.Properties()
                .m_41487_(1) // Pilha máxima de 1
                .m_41497_(Rarity.EPIC) // Cor de raridade épica no nome
                .m_41486_() // Resistente ao fogo
        );
    }
}
