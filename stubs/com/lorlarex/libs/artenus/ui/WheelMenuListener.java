/* Stand-in for the engine's wheel menu listener. */
package com.lorlarex.libs.artenus.ui;

public interface WheelMenuListener {
    void onMenuSelected(int index);

    void onScroll(int fromIndex, int toIndex);
}
