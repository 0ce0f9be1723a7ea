package lorlarex.games.hungryslimes;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lorlarex.libs.artenus.ViewIds;
import com.lorlarex.libs.artenus.ui.Stage;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the launcher Activity as a user does and drives it with frames, touches and keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public abstract class GameTest {
    protected ActivityController<GameActivity> controller;

    protected GameActivity start() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        frames(100);
        return controller.get();
    }

    /** A new Activity over the same saved data. */
    protected GameActivity restart() {
        controller.pause().stop().destroy();
        return start();
    }

    protected Stage stage() {
        return (Stage) controller.get().findViewById(ViewIds.gameStage);
    }

    @SuppressWarnings("unchecked")
    protected <T> T scene() {
        return (T) stage().getScene();
    }

    /** Runs frames for the given milliseconds of real time. */
    protected void frames(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        } while (System.currentTimeMillis() < end);
    }

    /** A touch in stage units: MotionEvent.ACTION_DOWN, ACTION_MOVE or ACTION_UP. */
    protected void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        stage().dispatchTouchEvent(event);
        event.recycle();
    }

    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    protected void back() {
        controller.get().onBackPressed();
    }

    /** The messages logged under a tag so far. */
    protected static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }
}
