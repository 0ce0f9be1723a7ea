/*
 * scale returns a new vector and leaves this one unchanged, while setZero clears this vector in
 * place.
 */
package com.lorlarex.libs.artenus.linked;

public final class Vector2 {
    public float x, y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2 scale(float multiplier) {
        return new Vector2(x*multiplier, y*multiplier);
    }

    public void setZero() {
        x = y = 0;
    }
}
