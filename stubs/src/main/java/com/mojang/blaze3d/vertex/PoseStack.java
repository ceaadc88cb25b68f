// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d): a pose stack keeping only the scale.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Axis;
import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> scales = new ArrayDeque<>();

    public PoseStack() {
        scales.push(new float[] {1f, 1f, 1f});
    }

    /** pushPose */
    public void m_85836_() {
        scales.push(scales.peek().clone());
    }

    /** popPose */
    public void m_85849_() {
        scales.pop();
    }

    /** translate */
    public void m_85837_(double x, double y, double z) {
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
        float[] s = scales.peek();
        s[0] *= x;
        s[1] *= y;
        s[2] *= z;
    }

    /** mulPose */
    public void m_252781_(Axis.Rotation rotation) {
    }

    /** Stand-in: the current scale (x, y, z). */
    public float[] getScale() {
        return scales.peek().clone();
    }
}
