/* Stand-in face: the engine's short names for SoundManager's members. */
package com.lorlarex.libs.artenus.f;

import com.lorlarex.libs.artenus.sound.SoundManager;

public final class a_2 {
    public static void a(int resId) { SoundManager.playSound(resId); }

    public static void a(String asset) { SoundManager.playMusic(asset); }

    public static void b(String asset) { SoundManager.playMusic(asset); }
}
