/* Stand-in for the engine's scene: three layers of nodes, a physics world, the open dialogs, input
 * on and off, and the lifecycle hooks the Stage calls. */
package com.lorlarex.libs.artenus.ui;

import com.lorlarex.libs.artenus.b.a.World;
import com.lorlarex.libs.artenus.b.b_2;
import com.lorlarex.libs.artenus.linked.LinkedCollection;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class c {
    public final Stage i_2;
    protected final LinkedCollection[] layers = {
            new LinkedCollection(), new LinkedCollection(), new LinkedCollection() };
    private final World world = new World();
    private final List<Dialog> dialogs = new ArrayList<>();
    private Dialog modal;
    private boolean inputEnabled = true, dialogTouch;
    private long pauseTime;

    public c(Stage stage) {
        i_2 = stage;
    }

    public Stage v() { return i_2; }

    public World q() { return world; }

    /** Adds a body (or any node) to the first layer. */
    public void a(b_2 node) { a(node, 0); }

    public void a(b_2 node, int layer) {
        layers[layer].add(node);
        node.a(this);
    }

    /** Removes a node from whichever layer holds it. */
    public void b(b_2 node) {
        for (LinkedCollection layer : layers)
            if (layer.remove(node)) {
                node.b(this);
                return;
            }
    }

    public void b(boolean inputEnabled) { this.inputEnabled = inputEnabled; }

    public boolean isInputEnabled() { return inputEnabled; }

    /** Steps the physics world. */
    public void b(float dt) { world.step(dt); }

    /** Enters the scene. */
    public void a() { onEnter(); }

    /** Pauses the scene. */
    public void r() {
        pauseTime = System.currentTimeMillis();
        onPause();
    }

    /** Resumes the scene. */
    public void t() { onResume((System.currentTimeMillis() - pauseTime) / 1000f); }

    /** Opens a dialog; a modal one takes the input and the back key until it closes. */
    public void showDialog(Dialog dialog, boolean modal) {
        dialog.a();
        dialogs.add(dialog);
        if (modal)
            this.modal = dialog;
    }

    public Dialog currentDialog() { return modal; }

    void dialogClosed(Dialog dialog) {
        dialogs.remove(dialog);
        if (modal == dialog)
            modal = null;
        onDialogClosed(dialog);
    }

    /** One frame: physics, nodes, dialogs, then the scene's own update. */
    public void update(float dt) {
        b(dt);
        for (Object node : allNodes())
            ((b_2) node).c(dt);
        for (Dialog dialog : new ArrayList<>(dialogs))
            dialog.step(dt);
        onUpdate(dt);
        // Bodies whose node left the layers (through a layer's iterator) leave the world too.
        Map<Object, Boolean> present = new IdentityHashMap<>();
        for (Object node : allNodes())
            present.put(node, true);
        for (b_2 node : world.bodies())
            if (!present.containsKey(node))
                node.b(this);
    }

    private List<Object> allNodes() {
        List<Object> nodes = new ArrayList<>();
        for (LinkedCollection layer : layers)
            for (Object node : layer.toArray())
                nodes.add(node);
        return nodes;
    }

    /** A touch in stage units: action 0 down, 2 move, 1 up. An open dialog takes the presses. */
    public void touch(int action, float x, float y) {
        if (action == 0)
            dialogTouch = modal != null;
        if (dialogTouch) {
            if (action == 0 && modal.isOpen())
                modal.a(0, x, y);
            return;
        }
        if (inputEnabled)
            onTap(action, x, y);
    }

    public boolean onBackPressed() { return false; }

    public void loadAssets() {
    }

    public void releaseTextures() {
    }

    public void onLoad() {
    }

    public void onEnter() {
    }

    public void onUpdate(float dt) {
    }

    protected void onTap(int action, float x, float y) {
    }

    protected void onPause() {
    }

    protected void onResume(float pausedSeconds) {
    }

    public void onDialogClosed(Dialog dialog) {
    }

    /** True while the scene holds its game clock. */
    public boolean isComplete() { return false; }
}
