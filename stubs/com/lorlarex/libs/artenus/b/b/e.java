/* Stand-in face: the engine's short names for ImageSprite's members. */
package com.lorlarex.libs.artenus.b.b;

import com.lorlarex.libs.artenus.graphics.sprites.FrameGrid;
import com.lorlarex.libs.artenus.graphics.sprites.ImageSprite;

public class e extends ImageSprite {
    public e(int texture, FrameGrid grid) {
        super(texture, grid);
    }

    public void b(int frame) { setFrame(frame); }

    public int a() { return getFrame(); }

    public void a(b animation) { setAnimation(animation); }

    public void a(a_2 effect) { setEffect(effect); }
}
