/* Stand-in for the engine's fade effect: moves a sprite's alpha to 1 (show) or 0 (hide) at the
 * given rate per second. */
package com.lorlarex.libs.artenus.b.b;

import com.lorlarex.libs.artenus.graphics.PropertyEffect;
import com.lorlarex.libs.artenus.graphics.sprites.Sprite;

public class a_2 extends PropertyEffect {
    private final boolean show;
    private final float rate;

    public a_2(boolean show, int rate) {
        super(PropertyEffect.ALPHA, show ? 0 : 1, show ? 1 : 0, 0, 0);
        this.show = show;
        this.rate = rate;
    }

    @Override
    public void step(Sprite sprite, float dt) {
        float alpha = sprite.getAlpha() + (show ? rate : -rate) * dt;
        sprite.setAlpha(Math.max(0, Math.min(1, alpha)));
    }
}
