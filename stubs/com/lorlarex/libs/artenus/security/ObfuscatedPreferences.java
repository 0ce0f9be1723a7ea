/* Stand-in for the engine's obfuscated preferences: string values pass through an Obfuscator on
 * their way into and out of SharedPreferences. */
package com.lorlarex.libs.artenus.security;

import android.content.SharedPreferences;
import android.util.Log;

public class ObfuscatedPreferences {
    private static final String TAG = "ObfuscatedPreferences";
    private final SharedPreferences prefs;
    private final Obfuscator obfuscator;
    private SharedPreferences.Editor editor;

    public ObfuscatedPreferences(SharedPreferences prefs, Obfuscator obf) {
        this.prefs = prefs;
        this.obfuscator = obf;
    }

    /** Queues a value; it is written by commit(). */
    public void putString(String key, String value) {
        if (editor == null)
            editor = prefs.edit();
        editor.putString(key, obfuscator.obfuscate(value, key));
    }

    /** The stored value, or defaultValue when the key is missing or cannot be read back. */
    public String getString(String key, String defaultValue) {
        String stored = prefs.getString(key, null);
        if (stored == null)
            return defaultValue;
        try {
            return obfuscator.unobfuscate(stored, key);
        } catch (ValidationException e) {
            Log.i(TAG, "unreadable value for " + key + ", using default");
            return defaultValue;
        }
    }

    /** Writes the queued values; returns false if nothing could be written. */
    public boolean commit() {
        if (editor == null)
            return true;
        boolean result = editor.commit();
        editor = null;
        return result;
    }
}
