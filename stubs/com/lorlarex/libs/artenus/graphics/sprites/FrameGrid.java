/* Stand-in for the engine's frame grid: frame size, columns, rows and the grid's offset in its
 * texture. */
package com.lorlarex.libs.artenus.graphics.sprites;

public class FrameGrid {
    public final float frameWidth, frameHeight;
    public final int columns, rows, offsetX, offsetY;

    public FrameGrid(float frameWidth, float frameHeight, int columns) {
        this(frameWidth, frameHeight, columns, 1);
    }

    public FrameGrid(float frameWidth, float frameHeight, int columns, int rows) {
        this(frameWidth, frameHeight, columns, rows, 0, 0);
    }

    public FrameGrid(float frameWidth, float frameHeight, int columns, int rows, int offsetX, int offsetY) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.columns = columns;
        this.rows = rows;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
