/* Stand-in for the engine's contact listener, told of each contact after a world step. */
package com.lorlarex.libs.artenus.b.a;

public interface c {
    void a(b contact);
}
