/* Stand-in for the engine's achievement reporter: logs what it would report. */
package com.lorlarex.libs.artenus.unified;

import android.util.Log;

import java.util.Collection;

public class AchievementManager {
    private static final String TAG = "AchievementManager";

    public void unlock(String id) {
        Log.i(TAG, "unlock " + id);
    }

    public void unlockAll(Collection<?> ids) {
        Log.i(TAG, "unlockAll " + ids);
    }
}
