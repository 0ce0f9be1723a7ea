/* Stand-in face: the engine's short names for LineSprite's members. */
package com.lorlarex.libs.artenus.b.b;

import com.lorlarex.libs.artenus.graphics.sprites.LineSprite;
import com.lorlarex.libs.artenus.linked.Vector2;

public class g extends LineSprite {
    public g(Vector2 start, Vector2 end, float thickness) {
        super(start, end, thickness);
    }

    public void a(Vector2 start, Vector2 end) { setEnds(start, end); }

    public void a(float thickness) { setThickness(thickness); }
}
