/* Stand-in for the engine's game-services session: reports services as available but never
 * signs in; every sign-in or sign-out request is answered with "not signed in". */
package com.lorlarex.libs.artenus.services;

import android.util.Log;

public class GameServices {
    private static final String TAG = "GameServices";
    private SignInListener listener;

    public boolean isAvailable(int service) {
        return true;
    }

    public boolean isSignedIn(int service) {
        return false;
    }

    /** Same as isSignedIn. */
    public boolean hasService(int service) {
        return isSignedIn(service);
    }

    /** Short name for isSignedIn, used through the unified.l face. */
    public boolean b(int service) {
        return isSignedIn(service);
    }

    /** Logs the request and refuses it. */
    public void signIn(int service) {
        Log.i(TAG, "signIn " + service + " refused");
        if (listener != null)
            listener.onSignInChanged(false, service);
    }

    public void signOut(int service) {
        Log.i(TAG, "signOut " + service);
        if (listener != null)
            listener.onSignInChanged(false, service);
    }

    public void setSignInListener(SignInListener l) {
        listener = l;
    }
}
