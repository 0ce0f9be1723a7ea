/* Stand-in for the engine's text sprite: keeps its text, font and size and draws nothing. Its
 * position is the left end of the text's baseline. */
package com.lorlarex.libs.artenus.graphics.sprites;

import com.lorlarex.libs.artenus.b.b.h;
import com.lorlarex.libs.artenus.rendering.Font;

public class TextSprite extends h {
    private final Font font;
    private float size;
    private String text = "";

    public TextSprite(Font font, float size) {
        this.font = font;
        this.size = size;
    }

    public void setText(String text) { this.text = text == null ? "" : text; }

    public String getText() { return text; }

    public Font getFont() { return font; }

    public void setSize(float size) { this.size = size; }

    /** A text's scale is its size. */
    @Override
    public void setScale(float size) { setSize(size); }

    /** Places the text so that it is centred on x. */
    public void centerAt(float x, float y) {
        setPosition(x - font.measureText(text, size) / 2, y);
    }
}
