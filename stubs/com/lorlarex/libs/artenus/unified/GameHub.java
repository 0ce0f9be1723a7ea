/* Stand-in for the engine's game-services screens: logs which screen it would show. */
package com.lorlarex.libs.artenus.unified;

import android.util.Log;

public class GameHub {
    private static final String TAG = "GameHub";

    public void showAchievements() {
        Log.i(TAG, "showAchievements");
    }

    public void showLeaderboards() {
        Log.i(TAG, "showLeaderboards");
    }
}
