/* Stand-in for the engine's sprite: keeps what a renderer would draw (alpha, colour, scale,
 * rotation, effect, filter, curve) and draws nothing. */
package com.lorlarex.libs.artenus.graphics.sprites;

import com.lorlarex.libs.artenus.b.b_2;
import com.lorlarex.libs.artenus.curves.Curve;
import com.lorlarex.libs.artenus.graphics.PropertyEffect;
import com.lorlarex.libs.artenus.linked.Color;
import com.lorlarex.libs.artenus.linked.Vector2;
import com.lorlarex.libs.artenus.rendering.PulseFilter;

public abstract class Sprite extends b_2 {
    private float alpha = 1, rotation;
    private final Color color = new Color(1, 1, 1);
    private final Vector2 scale = new Vector2(1, 1);
    private PropertyEffect effect;
    private PulseFilter filter;
    private Curve curve;

    public void setPosition(float x, float y) { a(x, y); }

    public Vector2 getPosition() { return p(); }

    public void setAlpha(float alpha) { this.alpha = alpha; }

    public float getAlpha() { return alpha; }

    public void setColor(float r, float g, float b) {
        color.r = r;
        color.g = g;
        color.b = b;
    }

    public Color getColor() { return color; }

    public void setTint(Color tint) { setColor(tint.r, tint.g, tint.b); }

    public void setScale(float scale) { setScale(scale, scale); }

    public void setScale(float x, float y) {
        scale.x = x;
        scale.y = y;
    }

    /** The sprite's own scale vector. */
    public Vector2 getScale() { return scale; }

    public void setRotation(float degrees) { rotation = degrees; }

    public float getRotation() { return rotation; }

    /** Starts an effect that animates one property; null stops it. */
    public void setEffect(PropertyEffect effect) { this.effect = effect; }

    public void setFilter(PulseFilter filter) { this.filter = filter; }

    public void setCurve(Curve curve) { this.curve = curve; }

    @Override
    public void c(float dt) {
        if (effect != null)
            effect.step(this, dt);
        super.c(dt);
    }
}
