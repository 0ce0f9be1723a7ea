/* Stand-in for the engine's two-sprite node: a body sprite and an optional second sprite (an eye)
 * that share the node's position, rotation and stretch. */
package com.lorlarex.libs.artenus.b;

import com.lorlarex.libs.artenus.b.b.h;
import com.lorlarex.libs.artenus.curves.Curve;

public class e extends b_2 {
    private final h first, second;

    public e(h first, h second) {
        this.first = first;
        this.second = second;
    }

    public h a() { return first; }

    public h b() { return second; }

    public void a(Curve curve) {
        first.a(curve);
        if (second != null)
            second.a(curve);
    }

    @Override
    public void a(float x, float y) {
        super.a(x, y);
        first.a(x, y);
        if (second != null)
            second.a(x, y);
    }

    /** Sets the rotation of both sprites. */
    public void a(float degrees) { e(degrees); }

    public void e(float degrees) {
        first.e(degrees);
        if (second != null)
            second.e(degrees);
    }

    /** Stretches the body sprite. */
    public void c(float x, float y) { first.c(x, y); }

    @Override
    public void c(float dt) {
        first.c(dt);
        if (second != null)
            second.c(dt);
        super.c(dt);
    }
}
