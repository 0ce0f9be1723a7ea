/* Stand-in for the engine's frame animation modes. */
package com.lorlarex.libs.artenus.graphics.sprites;

public enum AnimationMode {
    LOOP, ONCE
}
