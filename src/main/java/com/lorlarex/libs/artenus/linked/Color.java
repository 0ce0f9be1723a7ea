package com.lorlarex.libs.artenus.linked;

public final class Color {

    public float r, g, b;

    public Color(float r, float g, float b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public Color(String hex) {
        // Expects rrggbb without a prefix. Dividing by 256 maps ff to 255/256, about 0.996, never
        // 1.0.
        r = Integer.parseInt(hex.substring(0, 2), 16) / 256f;
        g = Integer.parseInt(hex.substring(2, 4), 16) / 256f;
        // Takes every digit from index 4 onward as blue.
        b = Integer.parseInt(hex.substring(4), 16) / 256f;
    }
}
