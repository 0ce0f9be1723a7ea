/* Stand-in face: the engine's short names for Dialog's members. */
package com.lorlarex.libs.artenus.ui;

public abstract class a_2 extends Dialog {
    protected a_2(c owner) {
        super(owner);
    }

    /** The result. */
    public int e() { return getResult(); }
}
