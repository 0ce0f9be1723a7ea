/* Stand-in for the engine's pulse (glow/shadow) filter: only keeps its parameters, since nothing
 * is rendered. */
package com.lorlarex.libs.artenus.rendering;

public class PulseFilter {
    public final float minRadius, maxRadius, intensity;

    public PulseFilter(float minRadius, float maxRadius, float intensity) {
        this.minRadius = minRadius;
        this.maxRadius = maxRadius;
        this.intensity = intensity;
    }
}
