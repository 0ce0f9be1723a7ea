/* Stand-in for the engine's box shape; half width and half height in stage units. */
package com.lorlarex.libs.artenus.b.a;

public class l {
    final float halfWidth, halfHeight;

    public l(float halfWidth, float halfHeight) {
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
    }
}
