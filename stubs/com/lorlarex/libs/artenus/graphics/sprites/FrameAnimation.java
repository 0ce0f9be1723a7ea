/* Stand-in for the engine's frame animation: a frame sequence shown for a duration each. */
package com.lorlarex.libs.artenus.graphics.sprites;

public class FrameAnimation {
    private final int[] frames;
    private final AnimationMode mode;
    private int duration = 100;

    public FrameAnimation(int[] frames, AnimationMode mode) {
        this.frames = frames;
        this.mode = mode;
    }

    /** Milliseconds each frame is shown. */
    public void setDuration(int ms) { duration = ms; }

    /** The frame to show after the given time since the animation started. */
    int frameAt(float seconds) {
        int step = (int) (seconds * 1000 / duration);
        if (mode == AnimationMode.ONCE)
            return frames[Math.min(step, frames.length - 1)];
        return frames[step % frames.length];
    }
}
