package com.lorlarex.libs.artenus.linked;

public final class Color {

    public float r, g, b;

    public Color(float r, float g, float b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public Color(String hex) {
        // Expects rrggbb without a prefix; ff is full intensity.
        r = Integer.parseInt(hex.substring(0, 2), 16) / 255f;
        g = Integer.parseInt(hex.substring(2, 4), 16) / 255f;
        // Takes every digit from index 4 onward as blue.
        b = Integer.parseInt(hex.substring(4), 16) / 255f;
    }
}
