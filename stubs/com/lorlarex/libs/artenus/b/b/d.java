/* Stand-in face: the engine's short names for AnimationMode. */
package com.lorlarex.libs.artenus.b.b;

import com.lorlarex.libs.artenus.graphics.sprites.AnimationMode;

public final class d {
    public static final AnimationMode LOOP = AnimationMode.LOOP, ONCE = AnimationMode.ONCE;
}
