// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d): a pose stack (no rendering, so it keeps nothing).
package com.mojang.blaze3d.vertex;

import com.mojang.math.Axis;

public class PoseStack {
    /** pushPose */
    public void m_85836_() {
    }

    /** popPose */
    public void m_85849_() {
    }

    /** translate */
    public void m_85837_(double x, double y, double z) {
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
    }

    /** mulPose */
    public void m_252781_(Axis.Rotation rotation) {
    }
}
