// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d): fog shapes.
package com.mojang.blaze3d.shaders;

public enum FogShape {
    SPHERE
}
