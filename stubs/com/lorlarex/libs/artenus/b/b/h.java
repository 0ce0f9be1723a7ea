/* Stand-in face: the engine's short names for Sprite's members. Each forwards to Sprite. */
package com.lorlarex.libs.artenus.b.b;

import com.lorlarex.libs.artenus.curves.Curve;
import com.lorlarex.libs.artenus.graphics.sprites.Sprite;
import com.lorlarex.libs.artenus.linked.Vector2;

public abstract class h extends Sprite {
    public void f(float alpha) { setAlpha(alpha); }

    public float c() { return getAlpha(); }

    public void a(float r, float g, float b) { setColor(r, g, b); }

    public void b(float scale) { setScale(scale); }

    public Vector2 b() { return getScale(); }

    public void c(float x, float y) { setScale(x, y); }

    /** Moves by the given offset. */
    public void d(float dx, float dy) { setPosition(position.x + dx, position.y + dy); }

    /** Rotates by the given degrees. */
    public void d(float degrees) { setRotation(getRotation() + degrees); }

    public void e(float degrees) { setRotation(degrees); }

    public void a(Vector2 position) { setPosition(position.x, position.y); }

    public void a(com.lorlarex.libs.artenus.b.h effect) { setEffect(effect); }

    public void a(com.lorlarex.libs.artenus.c.d filter) { setFilter(filter); }

    public void a(Curve curve) { setCurve(curve); }
}
