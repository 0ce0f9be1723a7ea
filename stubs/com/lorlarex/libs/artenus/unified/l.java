/* Stand-in for the engine's short-named face of UnifiedServices: l.a() is
 * UnifiedServices.getInstance() and i() is getGameServices(). */
package com.lorlarex.libs.artenus.unified;

import com.lorlarex.libs.artenus.services.GameServices;

public abstract class l {
    l() {
    }

    public static l a() {
        return UnifiedServices.getInstance();
    }

    public final GameServices i() {
        return getGameServices();
    }

    public abstract GameServices getGameServices();
}
