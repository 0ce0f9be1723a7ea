/* Stand-in face: the engine's short names for FrameAnimation. */
package com.lorlarex.libs.artenus.b.b;

import com.lorlarex.libs.artenus.graphics.sprites.AnimationMode;
import com.lorlarex.libs.artenus.graphics.sprites.FrameAnimation;

public class b extends FrameAnimation {
    public b(int[] frames, AnimationMode mode) {
        super(frames, mode);
    }

    public void a(int ms) { setDuration(ms); }
}
