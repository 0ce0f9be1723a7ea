/* Stand-in for the engine's exception thrown when stored text cannot be turned back into a value. */
package com.lorlarex.libs.artenus.security;

public class ValidationException extends Exception {
    private static final long serialVersionUID = 1L;

    public ValidationException(String message) {
        super(message);
    }
}
