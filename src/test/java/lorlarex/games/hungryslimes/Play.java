/*
 * Runs a script of user actions against the real GameActivity under Robolectric and prints what
 * happens. Each script line is split into a command word and the rest, and touch commands split
 * the rest again into coordinates. After every step the driver prints any Activity the app tried
 * to start and whether the activity is finishing, so navigation outside the game appears in the
 * output. The show command dumps the current scene, its dialog and every node in its layers,
 * reading the library scene's private layers field through reflection.
 */
package lorlarex.games.hungryslimes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import lorlarex.games.hungryslimes.settings.ScriptConsole;

import com.lorlarex.libs.artenus.ViewIds;
import com.lorlarex.libs.artenus.b.b_2;
import com.lorlarex.libs.artenus.graphics.sprites.ImageSprite;
import com.lorlarex.libs.artenus.graphics.sprites.Sprite;
import com.lorlarex.libs.artenus.graphics.sprites.TextSprite;
import com.lorlarex.libs.artenus.linked.LinkedCollection;
import com.lorlarex.libs.artenus.linked.Vector2;
import com.lorlarex.libs.artenus.ui.Dialog;
import com.lorlarex.libs.artenus.ui.Stage;
import com.lorlarex.libs.artenus.ui.WheelMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Start driver, not a test: starts the launcher Activity on a 480x800 screen and runs the steps
 * of the file named by -Dplay (one a line: wait MS, down X Y, move X Y, up X Y, tap X Y, back,
 * restart, console TEXT, show).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class Play {
    private ActivityController<GameActivity> controller;

    @Test
    public void play() throws Exception {
        // Sends Android log output to standard out, so log lines interleave with the echoed steps.
        ShadowLog.stream = System.out;
        start();
        // The play system property has to name a readable file; each of its lines is one step.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("play")))) {
            // The limit of 2 keeps the whole remainder in w[1], which the console command needs
            // with its spaces intact. For example, "tap 240 400" gives w = [tap, "240 400"] and xy
            // = [240, 400].
            String[] w = line.trim().split("\\s+", 2);
            String[] xy = w.length > 1 ? w[1].split("\\s+") : new String[0];
            System.out.println("> " + line.trim());
            // Blank lines and unknown words fall to default and do nothing, but the echo and the
            // checks below still run for them.
            switch (w[0]) {
                case "wait": frames(Long.parseLong(w[1])); break;
                case "down": touch(MotionEvent.ACTION_DOWN, xy); break;
                case "move": touch(MotionEvent.ACTION_MOVE, xy); break;
                case "up": touch(MotionEvent.ACTION_UP, xy); break;
                // A tap is a press and a release at the same point with no frames in between; each
                // touch idles the looper itself.
                case "tap": touch(MotionEvent.ACTION_DOWN, xy); touch(MotionEvent.ACTION_UP, xy); break;
                case "back": controller.get().onBackPressed(); break;
                // restart tears the activity down and builds a fresh one, so later steps act on
                // the new controller.
                case "restart": controller.pause().stop().destroy(); start(); break;
                case "console": ScriptConsole.getInstance().execute(w[1]); break;
                case "show": show(); break;
                default: break;
            }
            // getNextStartedActivity consumes the intent, so each started activity is printed
            // once, right after the step that caused it.
            Intent intent = shadowOf(controller.get()).getNextStartedActivity();
            if (intent != null)
                System.out.println("intent " + intent.getAction() + " " + intent.getData() + " " + intent.getComponent());
            if (controller.get().isFinishing())
                System.out.println("activity finished");
        }
    }

    private void start() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
    }

    private Stage stage() {
        return (Stage) controller.get().findViewById(ViewIds.gameStage);
    }

    /**
     * Sleeps in real time as well as advancing the looper, because game timers such as Stone's
     * restart check read System.currentTimeMillis. For 0 or negative ms the loop body never runs.
     */
    private static void frames(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(16);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private void touch(int action, String[] xy) {
        long now = SystemClock.uptimeMillis();
        // Coordinates go unchanged to the stage view, and a touch line with fewer than two numbers
        // throws.
        MotionEvent event = MotionEvent.obtain(now, now, action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
        stage().dispatchTouchEvent(event);
        event.recycle();
        // Idling after dispatch runs whatever the touch posted to the main looper before the next
        // step begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show() throws Exception {
        com.lorlarex.libs.artenus.ui.c scene = stage().getScene();
        System.out.println("scene " + (scene == null ? null : scene.getClass().getSimpleName()) + " "
                + stage().getGLWidth() + "x" + stage().getGLHeight());
        if (scene == null)
            return;
        Dialog dialog = scene.currentDialog();
        System.out.println("dialog " + (dialog == null ? null : dialog.getClass().getSimpleName()));
        // The field name has to match the library scene class, or getDeclaredField throws
        // NoSuchFieldException.
        Field f = com.lorlarex.libs.artenus.ui.c.class.getDeclaredField("layers");
        f.setAccessible(true);
        LinkedCollection[] layers = (LinkedCollection[]) f.get(scene);
        // Each layer is a LinkedCollection iterated directly, so nodes print in collection order.
        for (int i = 0; i < layers.length; i++)
            for (Object node : layers[i])
                print("layer" + i, (b_2) node);
        if (dialog != null)
            for (b_2 node : dialog.getNodes())
                print("dialog", node);
    }

    private static void print(String where, b_2 node) {
        String kind = node.getClass().getSimpleName();
        Vector2 p = node.p();
        // For a b.a.e whose r() is non-null, the kind and position printed stay those of the node.
        // The later checks use r() instead, or r().a() when r() is a b.e.
        if (node instanceof com.lorlarex.libs.artenus.b.a.e && ((com.lorlarex.libs.artenus.b.a.e) node).r() != null) {
            b_2 shown = ((com.lorlarex.libs.artenus.b.a.e) node).r();
            node = shown instanceof com.lorlarex.libs.artenus.b.e ? ((com.lorlarex.libs.artenus.b.e) shown).a() : shown;
        }
        StringBuilder line = new StringBuilder(String.format("  %s %s x=%.0f y=%.0f", where, kind, p.x, p.y));
        if (node instanceof ImageSprite)
            line.append(" frame=").append(((ImageSprite) node).getFrame());
        if (node instanceof Sprite)
            line.append(String.format(" alpha=%.2f", ((Sprite) node).getAlpha()));
        if (node instanceof TextSprite)
            line.append(" text=\"").append(((TextSprite) node).getText().replace("\n", "\\n")).append('"');
        System.out.println(line);
        // WheelMenu items are printed recursively with a -wheel suffix, so nested wheels add one
        // suffix per level.
        if (node instanceof WheelMenu)
            for (Sprite item : ((WheelMenu) node).getItems())
                print(where + "-wheel", item);
    }
}
