/* Stand-in face: the engine's short names for TextureManager's members. */
package com.lorlarex.libs.artenus.c;

import com.lorlarex.libs.artenus.rendering.TextureManager;

public final class f {
    public static b c(int resId) { return TextureManager.getFont(resId); }

    public static void b(int... resIds) { TextureManager.loadTextures(resIds); }
}
