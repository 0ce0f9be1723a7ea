/* Stand-in face: the engine's short names for Font's members. */
package com.lorlarex.libs.artenus.c;

import com.lorlarex.libs.artenus.rendering.Font;

public interface b {
    static String a(String text) { return Font.prepareText(text); }

    float a(String text, float size);
}
