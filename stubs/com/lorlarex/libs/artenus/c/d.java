/* Stand-in face: the engine's short name for PulseFilter. */
package com.lorlarex.libs.artenus.c;

import com.lorlarex.libs.artenus.rendering.PulseFilter;

public class d extends PulseFilter {
    public d(float minRadius, float maxRadius, float intensity) {
        super(minRadius, maxRadius, intensity);
    }
}
