/* Stand-in for the engine's property effect: a spring that moves one property of a sprite from a
 * start value towards a target (stiffness, damping); with no damping it keeps swinging. */
package com.lorlarex.libs.artenus.graphics;

import com.lorlarex.libs.artenus.graphics.sprites.Sprite;

public class PropertyEffect {
    public static final int ALPHA = 0, X = 1, Y = 2, ROTATION = 3, SCALE = 4;

    private final int property;
    private final float target, stiffness, damping;
    private float value, speed;

    public PropertyEffect(int property, float from, float to, float stiffness, float damping) {
        this.property = property;
        this.value = from;
        this.target = to;
        this.stiffness = stiffness;
        this.damping = damping;
    }

    /** Advances the spring and writes the value to the sprite. */
    public void step(Sprite sprite, float dt) {
        speed += (stiffness * (target - value) - damping * speed) * dt;
        value += speed * dt;
        switch (property) {
            case ALPHA: sprite.setAlpha(value); break;
            case X: sprite.setPosition(value, sprite.getPosition().y); break;
            case Y: sprite.setPosition(sprite.getPosition().x, value); break;
            case ROTATION: sprite.setRotation(value); break;
            default: sprite.setScale(value);
        }
    }
}
