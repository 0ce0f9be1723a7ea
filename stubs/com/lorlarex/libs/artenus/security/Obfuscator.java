/* Stand-in for the engine's obfuscation interface: turns a value into stored text and back. */
package com.lorlarex.libs.artenus.security;

public interface Obfuscator {
    String obfuscate(String value, String key);

    String unobfuscate(String value, String key) throws ValidationException;
}
