/* Stand-in for the engine's sign-in callback: told when a game-services sign-in attempt ends. */
package com.lorlarex.libs.artenus.services;

public interface SignInListener {
    void onSignInChanged(boolean success, int service);
}
