/*
 * Holds three named integer constants sharing the upper half 0x7f05.
 */
package com.lorlarex.libs.artenus;

public final class StringIds {
    public static final int lorlarex = 0x7f050001;
    public static final int gtm_analytics = 0x7f05000c;
    public static final int loading = 0x7f050010;
}
