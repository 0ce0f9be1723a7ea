/* Stand-in for the engine's wheel menu: items in a row on an arc around a centre; a drag scrolls
 * it, it eases onto the nearest item, and a tap on the selected item reports it. */
package com.lorlarex.libs.artenus.ui;

import com.lorlarex.libs.artenus.b.b_2;
import com.lorlarex.libs.artenus.graphics.sprites.Sprite;
import com.lorlarex.libs.artenus.linked.Vector2;

import java.util.ArrayList;
import java.util.List;

public class WheelMenu extends b_2 {
    private static final float DRAG_SLOP = 16;

    private final List<Sprite> items = new ArrayList<>();
    private final Vector2 center;
    private final float radius;
    private float spacing, easing = 250, offset, target, downX, downY, downOffset;
    private boolean pressed, dragging;
    private WheelMenuListener listener;

    public WheelMenu(c scene, Vector2 center, float spacing, float radius) {
        this.center = center;
        this.spacing = spacing;
        this.radius = radius;
        a(center.x, center.y);
    }

    public void setListener(WheelMenuListener listener) { this.listener = listener; }

    public void setEasing(float easing) { this.easing = easing; }

    public void setItemSpacing(float spacing) { this.spacing = spacing; }

    public void addItem(Sprite item) {
        items.add(item);
        layout();
    }

    public List<Sprite> getItems() { return items; }

    public void clear() {
        items.clear();
        offset = target = 0;
    }

    public void select(int index) {
        offset = target = index;
        layout();
    }

    public int getSelected() {
        return Math.max(0, Math.min(items.size() - 1, Math.round(offset)));
    }

    /** 1 for the item at the centre, falling to 0 one item away. */
    public float getHighlight(int index) {
        return Math.max(0, 1 - Math.abs(index - offset));
    }

    public void update(float dt) {
        if (!dragging) {
            int before = getSelected();
            offset += (target - offset) * Math.min(1, dt * easing / 25);
            notifyScroll(before);
        }
        layout();
    }

    /** Takes a touch (action 0 down, 2 move, 1 up); true when the selected item was tapped. */
    public boolean handleTap(int action, float x, float y) {
        if (action == 0) {
            pressed = true;
            dragging = false;
            downX = x;
            downY = y;
            downOffset = offset;
        } else if (action == 2 && pressed) {
            if (Math.abs(x - downX) > DRAG_SLOP)
                dragging = true;
            if (dragging) {
                int before = getSelected();
                offset = Math.max(-0.5f, Math.min(items.size() - 0.5f, downOffset - (x - downX) / spacing));
                notifyScroll(before);
            }
        } else if (action == 1 && pressed) {
            pressed = false;
            boolean wasDrag = dragging;
            dragging = false;
            target = getSelected();
            if (!wasDrag && !items.isEmpty() && Math.abs(x - center.x) < spacing / 2
                    && Math.abs(y - center.y) < spacing / 2 && Math.abs(downY - center.y) < spacing / 2) {
                if (listener != null)
                    listener.onMenuSelected(getSelected());
                return true;
            }
        }
        return false;
    }

    private void notifyScroll(int before) {
        int after = getSelected();
        if (after != before && listener != null)
            listener.onScroll(before, after);
    }

    private void layout() {
        for (int n = 0; n < items.size(); n++) {
            float dx = (n - offset) * spacing;
            float drop = radius - (float) Math.sqrt(Math.max(0, radius * radius - dx * dx));
            items.get(n).setPosition(center.x + dx, center.y + drop);
        }
    }

    @Override
    public void c(float dt) {
        for (Sprite item : items)
            item.c(dt);
        super.c(dt);
    }
}
