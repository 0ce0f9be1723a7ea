/* Stand-in for the engine's bitmap font: measures text with the TrueType file's own metrics (read
 * through java.awt, as no renderer is present) and draws nothing. */
package com.lorlarex.libs.artenus.rendering;

import java.awt.font.FontRenderContext;
import java.io.InputStream;
import java.util.Locale;

public class Font implements com.lorlarex.libs.artenus.c.b {
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);
    private final java.awt.Font face;

    Font(InputStream in) throws Exception {
        face = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, in);
    }

    /** The font holds capital letters only, so text is shown upper case. */
    public static String prepareText(String text) {
        return text.toUpperCase(Locale.ROOT);
    }

    /** Width of the widest line of the text at the given size, in stage units. */
    public float measureText(String text, float size) {
        float width = 0;
        if (text != null)
            for (String line : text.split("\n"))
                width = Math.max(width, (float) face.deriveFont(size).getStringBounds(line, CONTEXT).getWidth());
        return width;
    }

    @Override
    public float a(String text, float size) { return measureText(text, size); }
}
