/* Stand-in for the engine's entry point: keeps the launcher Activity so the game can reach its
 * Context and end it. */
package com.lorlarex.libs.artenus;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class Engine {
    private static final String TAG = "Engine";
    private static final Engine instance = new Engine();
    private static Activity activity;

    private Engine() {
    }

    /** Called by the launcher Activity in onCreate. */
    public static void init(Activity a) {
        activity = a;
        Log.i(TAG, "init " + (a == null ? "null" : a.getClass().getName()));
    }

    public static Engine getInstance() {
        return instance;
    }

    /** The Activity given to init, or null before init. */
    public static Context getContext() {
        return activity;
    }

    /** Finishes the Activity given to init. */
    public void exit() {
        Log.i(TAG, "exit");
        if (activity != null)
            activity.finish();
    }
}
