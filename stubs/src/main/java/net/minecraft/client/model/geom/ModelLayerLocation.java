// Stand-in for Minecraft 1.20.1 (net.minecraft): names a model layer.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/**
 * Unlike the real class, this one has no equals or hashCode.
 */
public class ModelLayerLocation {
    private final ResourceLocation model;
    private final String layer;

    public ModelLayerLocation(ResourceLocation model, String layer) {
        this.model = model;
        this.layer = layer;
    }

    @Override
    public String toString() {
        return model + "#" + layer;
    }
}
