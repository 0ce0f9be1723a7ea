/* Stand-in for the engine's line sprite: two ends and a thickness; its position is the first end. */
package com.lorlarex.libs.artenus.graphics.sprites;

import com.lorlarex.libs.artenus.b.b.h;
import com.lorlarex.libs.artenus.linked.Vector2;

public class LineSprite extends h {
    private final Vector2 end = new Vector2(0, 0);
    private float thickness;

    public LineSprite(Vector2 start, Vector2 end, float thickness) {
        setEnds(start, end);
        this.thickness = thickness;
    }

    public void setEnds(Vector2 start, Vector2 end) {
        setPosition(start.x, start.y);
        this.end.x = end.x;
        this.end.y = end.y;
    }

    public void setThickness(float thickness) { this.thickness = thickness; }
}
