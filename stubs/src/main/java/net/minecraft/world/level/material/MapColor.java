// Stand-in for Minecraft 1.20.1 (net.minecraft): a map colour by id.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283765_ = new MapColor(28);
    public static final MapColor f_283919_ = new MapColor(24);

    public final int id;

    public MapColor(int id) {
        this.id = id;
    }
}
