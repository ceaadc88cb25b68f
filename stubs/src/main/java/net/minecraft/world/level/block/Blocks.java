// Stand-in for Minecraft 1.20.1 (net.minecraft): the vanilla blocks the mod uses, as plain Block instances (registered under minecraft:).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", new Block(open(false)));
    /** WATER */
    public static final Block f_49990_ = register("water", new Block(open(true)));
    /** BEDROCK */
    public static final Block f_50075_ = register("bedrock", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.0F)));

    private static BlockBehaviour.Properties open(boolean liquid) {
        BlockBehaviour.Properties p = BlockBehaviour.Properties.m_284310_().m_60910_();
        p.replaceable = true;
        p.liquid = liquid;
        return p;
    }

    /**
     * Registers into ForgeRegistries.BLOCKS on class load; Minecraft registers vanilla blocks in
     * its built-in block registry instead.
     */
    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}
