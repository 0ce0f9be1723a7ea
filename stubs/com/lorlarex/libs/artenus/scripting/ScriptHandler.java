/* Stand-in for the engine's script handler interface: what the console runs its text through. */
package com.lorlarex.libs.artenus.scripting;

public interface ScriptHandler {
    /** Runs the script and returns its result (may be null). */
    Object execute(String script);

    /** Stores the console's current script. */
    void save();
}
