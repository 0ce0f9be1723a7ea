/* Stand-in for the engine's curve type, kept by sprites for their motion. */
package com.lorlarex.libs.artenus.curves;

public interface Curve {
}
