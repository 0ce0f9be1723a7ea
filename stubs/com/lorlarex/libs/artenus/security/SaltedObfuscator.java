/* Stand-in for the engine's salted obfuscator: hides nothing and decodes nothing, both methods
 * return the value as given. The constructor arguments are accepted and ignored. */
package com.lorlarex.libs.artenus.security;

public class SaltedObfuscator implements Obfuscator {
    public SaltedObfuscator(byte[] salt, String packageName, String deviceId) {
    }

    @Override
    public String obfuscate(String value, String key) {
        return value;
    }

    @Override
    public String unobfuscate(String value, String key) throws ValidationException {
        return value;
    }
}
