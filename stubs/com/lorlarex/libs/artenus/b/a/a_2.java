/* Stand-in for the engine's circle shape; the radius is in stage units. */
package com.lorlarex.libs.artenus.b.a;

public class a_2 {
    final float radius;

    public a_2(float radius) {
        this.radius = radius;
    }
}
