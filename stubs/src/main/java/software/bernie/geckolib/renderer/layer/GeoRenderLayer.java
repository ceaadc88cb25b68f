// Stand-in for GeckoLib: a render layer (draws nothing).
package software.bernie.geckolib.renderer.layer;

public class GeoRenderLayer<T> {
}
