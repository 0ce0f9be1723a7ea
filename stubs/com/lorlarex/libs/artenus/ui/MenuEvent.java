/* Stand-in for the engine's menu event: the result of a closed dialog. */
package com.lorlarex.libs.artenus.ui;

public class MenuEvent {
    private final int action;

    public MenuEvent(int action) {
        this.action = action;
    }

    public int getAction() { return action; }
}
