// Stand-in for Forge 47 (client events): fog colour and fog distance hooks.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.shaders.FogShape;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge's events, only green can be read back here; red, blue, near, far and shape have no
 * getters.
 */
public class ViewportEvent extends Event {
    public static class ComputeFogColor extends ViewportEvent {
        private float red, green, blue;

        public ComputeFogColor(float red, float green, float blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public float getGreen() { return green; }
        public void setRed(float red) { this.red = red; }
        public void setGreen(float green) { this.green = green; }
        public void setBlue(float blue) { this.blue = blue; }
    }

    /** Cancelling applies the values set (no fog is drawn here). */
    @Cancelable
    public static class RenderFog extends ViewportEvent {
        private float near, far;
        private FogShape shape;

        public void setNearPlaneDistance(float d) { near = d; }
        public void setFarPlaneDistance(float d) { far = d; }
        public void setFogShape(FogShape shape) { this.shape = shape; }
    }
}
