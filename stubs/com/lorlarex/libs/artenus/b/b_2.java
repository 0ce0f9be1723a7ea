/* Stand-in for the engine's scene node: a position, an optional per-frame listener and the hooks
 * a scene calls when the node is added or removed. Nothing is drawn. */
package com.lorlarex.libs.artenus.b;

import com.lorlarex.libs.artenus.linked.Vector2;
import com.lorlarex.libs.artenus.ui.c;

public class b_2 {
    protected final Vector2 position = new Vector2(0, 0);
    private a_2 listener;

    /** Sets the position in stage units. */
    public void a(float x, float y) {
        position.x = x;
        position.y = y;
    }

    /** Returns a copy of the position. */
    public Vector2 p() {
        return new Vector2(position.x, position.y);
    }

    /** Sets the listener called on every frame update; null removes it. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Frame update. */
    public void c(float dt) {
        if (listener != null)
            listener.a(this, dt);
    }

    /** Called by the scene after the node was added to it. */
    public void a(c scene) {
    }

    /** Called by the scene after the node was removed from it. */
    public void b(c scene) {
    }
}
