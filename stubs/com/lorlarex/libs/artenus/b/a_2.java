/* Stand-in for the engine's node listener, called on each frame update of a node. */
package com.lorlarex.libs.artenus.b;

public interface a_2 {
    void a(b_2 node, float dt);
}
