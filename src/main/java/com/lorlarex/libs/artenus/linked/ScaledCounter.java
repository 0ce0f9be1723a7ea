/*
 * Stores an int as the value times 2 or 3 plus a random offset from 10 to 109, and getValue
 * reverses this. For example, offset 70 uses a factor of 3, so 5 is stored as 85.
 */
package com.lorlarex.libs.artenus.linked;

public class ScaledCounter {
    private int scaled;
    private int offset;


    public ScaledCounter(int value) {
        offset = (int) (Math.random() * 100) + 10;
        setValue(value);
    }

    public int getValue() {
        return (scaled - offset) / (offset > 60 ? 3 : 2);
    }

    public void setValue(int value) {
        scaled = value * (offset > 60 ? 3 : 2) + offset;
    }

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }
}
