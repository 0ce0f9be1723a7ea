/* Stand-in for the engine's dialog: its own nodes and a lifecycle of opening, running and closing
 * steps (the short-named hooks below); a result other than 0 starts the closing. */
package com.lorlarex.libs.artenus.ui;

import com.lorlarex.libs.artenus.b.b_2;

import java.util.ArrayList;
import java.util.List;

public abstract class Dialog {
    private static final int OPENING = 0, RUNNING = 1, CLOSING = 2, CLOSED = 3;

    protected final Stage i_2;
    /** The result: 0 while open. */
    protected int a;
    private final c owner;
    private final List<b_2> nodes = new ArrayList<>();
    private int state = OPENING;

    protected Dialog(c owner) {
        this.owner = owner;
        i_2 = owner.v();
    }

    /** Lays the dialog out when it is shown. */
    public void a() {
    }

    /** Running step. */
    protected void a(float dt) {
    }

    /** Opening step; true when opened. */
    protected boolean a_(float dt) { return true; }

    /** Cancels the dialog. */
    public void b() { a = 3; }

    /** The back key; true when handled. */
    public boolean c() {
        b();
        return true;
    }

    /** Closing step; true when closed. */
    protected boolean c(float dt) { return true; }

    /** A touch; true when it hit something. */
    public boolean a(int pointerId, float x, float y) { return false; }

    /** Adds a node to the dialog. */
    public void a(b_2 node) { nodes.add(node); }

    public List<b_2> getNodes() { return nodes; }

    /** Shows the dialog over its scene. */
    public void show() { owner.showDialog(this, true); }

    public void close() {
        if (a == 0)
            b();
        if (a == 0)
            a = 3;
    }

    public int getResult() { return a; }

    /** Done opening and not closing: the dialog takes touches. */
    boolean isOpen() { return state == RUNNING; }

    void step(float dt) {
        for (b_2 node : new ArrayList<>(nodes))
            node.c(dt);
        if (state == OPENING && a_(dt))
            state = RUNNING;
        else if (state == RUNNING) {
            a(dt);
            if (a != 0)
                state = CLOSING;
        } else if (state == CLOSING && c(dt)) {
            state = CLOSED;
            owner.dialogClosed(this);
        }
    }
}
