/* Stand-in face: the engine's short name for PropertyEffect. */
package com.lorlarex.libs.artenus.b;

import com.lorlarex.libs.artenus.graphics.PropertyEffect;

public class h extends PropertyEffect {
    public h(int property, float from, float to, float stiffness, float damping) {
        super(property, from, to, stiffness, damping);
    }
}
