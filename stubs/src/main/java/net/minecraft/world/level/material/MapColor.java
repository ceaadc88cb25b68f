// Stand-in for Minecraft 1.20.1 (net.minecraft): a map colour (nothing is drawn).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283765_ = new MapColor();
    public static final MapColor f_283919_ = new MapColor();
}
