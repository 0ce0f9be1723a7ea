/* Stand-in face: the engine's short name for FrameGrid. */
package com.lorlarex.libs.artenus.b.b;

import com.lorlarex.libs.artenus.graphics.sprites.FrameGrid;

public class f extends FrameGrid {
    public f(float frameWidth, float frameHeight, int columns) {
        super(frameWidth, frameHeight, columns);
    }

    public f(float frameWidth, float frameHeight, int columns, int rows, int offsetX, int offsetY) {
        super(frameWidth, frameHeight, columns, rows, offsetX, offsetY);
    }
}
