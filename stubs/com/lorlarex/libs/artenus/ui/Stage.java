/* Stand-in for the engine's stage view (a GL surface in the engine): runs the current scene's
 * frames on the main looper with the time step measured in real time, passes touches and the back
 * key to it, and draws nothing. Stage units are the view's pixels. */
package com.lorlarex.libs.artenus.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;


public class Stage extends View implements Runnable {
    private static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private c scene, pending;
    private float blur;
    private long lastFrame;
    private boolean running, paused;

    public Stage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getGLWidth() { return getWidth(); }

    public float getGLHeight() { return getHeight(); }

    public void setBlur(float blur) { this.blur = blur; }

    public float getBlur() { return blur; }

    /** Shows the scene from the next frame on. */
    public void setScene(c scene) {
        pending = scene;
        if (!running) {
            running = true;
            lastFrame = System.currentTimeMillis();
            handler.post(this);
        }
    }

    public c getScene() { return scene; }

    @Override
    public void run() {
        if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed())
            return;
        long now = System.currentTimeMillis();
        float dt = Math.min(0.1f, (now - lastFrame) / 1000f);
        lastFrame = now;
        if (!paused && getWidth() > 0) {
            if (pending != null)
                enter();
            if (scene != null)
                scene.update(dt);
        }
        handler.postDelayed(this, FRAME_MS);
    }

    private void enter() {
        c next = pending;
        pending = null;
        if (scene != null)
            scene.releaseTextures();
        scene = next;
        scene.loadAssets();
        scene.onLoad();
        scene.a();
        scene.b(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scene != null && pending == null)
            scene.touch(event.getActionMasked(), event.getX(), event.getY());
        return true;
    }

    /** True when the scene used the back key. */
    public boolean onBackPressed() {
        return scene != null && pending == null && scene.onBackPressed();
    }

    public void onPause() {
        if (scene != null && !paused) {
            paused = true;
            scene.r();
        }
    }

    public void onResume() {
        if (paused) {
            paused = false;
            lastFrame = System.currentTimeMillis();
            scene.t();
        }
    }
}
