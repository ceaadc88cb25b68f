// Stand-in for Minecraft 1.20.1 (net.minecraft): state properties.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
}
