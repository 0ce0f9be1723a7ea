/* Stand-in for the engine's sound device: plays nothing and logs what it would play. */
package com.lorlarex.libs.artenus.sound;

import android.util.Log;

import com.lorlarex.libs.artenus.Engine;

public final class SoundManager {
    private static final String TAG = "SoundManager";
    private static float soundVolume = 1;

    public static void playSound(int resId) {
        if (soundVolume > 0)
            Log.i(TAG, "sound " + Engine.getContext().getResources().getResourceEntryName(resId));
    }

    /** Starts looping the named asset; null stops the music. */
    public static void playMusic(String asset) {
        Log.i(TAG, asset == null ? "music stopped" : "music " + asset);
    }

    public static void setSoundVolume(float volume) {
        soundVolume = volume;
        Log.i(TAG, "sound volume " + volume);
    }
}
