/* Stand-in for the engine's contact report: both bodies and the normal impulses of the contact. */
package com.lorlarex.libs.artenus.b.a;

public class b {
    public final e a, b;
    public final float[] c;

    b(e a, e b, float[] impulses) {
        this.a = a;
        this.b = b;
        this.c = impulses;
    }
}
