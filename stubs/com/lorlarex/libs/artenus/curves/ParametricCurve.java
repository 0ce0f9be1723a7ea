/* Stand-in for the engine's parametric curve: only keeps its parameters. */
package com.lorlarex.libs.artenus.curves;

public class ParametricCurve implements Curve {
    public final float a, b, c;

    public ParametricCurve(float a, float b, float c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
