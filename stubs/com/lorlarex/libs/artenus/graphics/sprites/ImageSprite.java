/* Stand-in for the engine's image sprite: a texture resource, a frame of its grid and an optional
 * frame animation that advances the frame. Nothing is drawn. */
package com.lorlarex.libs.artenus.graphics.sprites;

import com.lorlarex.libs.artenus.b.b.h;

public class ImageSprite extends h {
    private final int texture;
    private final FrameGrid grid;
    private int frame;
    private FrameAnimation animation;
    private float animationTime;

    public ImageSprite(int texture, FrameGrid grid) {
        this.texture = texture;
        this.grid = grid;
    }

    public void setFrame(int frame) { this.frame = frame; }

    public int getFrame() { return frame; }

    public void setAnimation(FrameAnimation animation) {
        this.animation = animation;
        animationTime = 0;
    }

    @Override
    public void c(float dt) {
        if (animation != null) {
            animationTime += dt;
            frame = animation.frameAt(animationTime);
        }
        super.c(dt);
    }
}
