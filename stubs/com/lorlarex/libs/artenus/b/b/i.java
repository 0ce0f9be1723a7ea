/* Stand-in face: the engine's short names for TextSprite's members. */
package com.lorlarex.libs.artenus.b.b;

import com.lorlarex.libs.artenus.graphics.sprites.TextSprite;
import com.lorlarex.libs.artenus.rendering.Font;

public class i extends TextSprite {
    public i(com.lorlarex.libs.artenus.c.b font, int size) {
        super((Font) font, size);
    }

    public void a(String text) { setText(text); }

    public com.lorlarex.libs.artenus.c.b a() { return getFont(); }

    public void b(float x, float y) { centerAt(x, y); }

    /** True while there is no text. */
    public boolean d() { return getText().isEmpty(); }
}
