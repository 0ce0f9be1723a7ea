/* Stand-in for the engine's physics constants. */
package com.lorlarex.libs.artenus.b.a;

public final class i {
    /** Stage units per metre of the physics world. */
    public static int a_3 = 60;
}
