// Stand-in for Minecraft 1.20.1 (net.minecraft): who asks for a collision shape.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
