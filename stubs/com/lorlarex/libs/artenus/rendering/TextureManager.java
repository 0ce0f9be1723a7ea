/* Stand-in for the engine's texture manager: records which textures a scene loads and unloads
 * (nothing is uploaded) and loads fonts from raw resources. */
package com.lorlarex.libs.artenus.rendering;

import android.util.Log;

import com.lorlarex.libs.artenus.Engine;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class TextureManager {
    private static final Map<Integer, Font> fonts = new HashMap<>();
    private static final Set<Integer> loaded = new HashSet<>();

    public static Font getFont(int resId) {
        Font font = fonts.get(resId);
        if (font == null) {
            try (InputStream in = Engine.getContext().getResources().openRawResource(resId)) {
                font = new Font(in);
            } catch (Exception e) {
                throw new IllegalStateException("font " + resId, e);
            }
            fonts.put(resId, font);
        }
        return font;
    }

    public static void loadTextures(int... resIds) {
        for (int id : resIds)
            loaded.add(id);
        Log.i("TextureManager", "loaded " + loaded.size() + " textures");
    }

    public static void unloadTextures(int... resIds) {
        for (int id : resIds)
            loaded.remove(id);
    }
}
