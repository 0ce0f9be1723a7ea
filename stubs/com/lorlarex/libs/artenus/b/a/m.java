/* Stand-in for the engine's hinge joint: the first body turns around the second at the given
 * offset from the first body's centre (stage units). Made once both bodies are in one world. */
package com.lorlarex.libs.artenus.b.a;

import com.lorlarex.libs.artenus.linked.Vector2;

public class m {
    final e first, second;
    final Vector2 anchor;
    org.jbox2d.dynamics.joints.Joint joint;

    public m(e first, e second, Vector2 anchor) {
        this.first = first;
        this.second = second;
        this.anchor = anchor;
    }
}
