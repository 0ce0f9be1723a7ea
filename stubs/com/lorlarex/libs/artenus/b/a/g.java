/* Stand-in for the engine's body types. */
package com.lorlarex.libs.artenus.b.a;

public enum g {
    STATIC, DYNAMIC, KINEMATIC
}
