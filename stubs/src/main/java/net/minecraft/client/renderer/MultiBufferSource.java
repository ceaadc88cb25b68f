// Stand-in for Minecraft 1.20.1 (net.minecraft): render buffers (nothing is drawn).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
