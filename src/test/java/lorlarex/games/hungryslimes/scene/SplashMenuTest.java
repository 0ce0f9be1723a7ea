/*
 * Robolectric tests that drive the game from launch through the splash screen, main menu and
 * how-to-play screen using simulated taps, drags and back presses. Each test then checks the
 * current scene, the sprite frames found at fixed stage coordinates, the saved GameProgress state,
 * or lines written under a log tag. The helpers find nodes by reading the current scene's private
 * layers array through reflection, then filtering by type and position. until() polls a condition
 * between runs of frames and gives up after 8 seconds of wall-clock time. Most menu tests enter
 * through toMenu() and choose items with select(), which computes a drag from the wheel's current
 * selection, while the persistence tests call restart() and check the value again.
 */
package lorlarex.games.hungryslimes.scene;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import lorlarex.games.hungryslimes.GameActivity;
import lorlarex.games.hungryslimes.GameTest;
import lorlarex.games.hungryslimes.demo.R;
import lorlarex.games.hungryslimes.settings.GameProgress;
import lorlarex.games.hungryslimes.settings.LevelStats;

import com.lorlarex.libs.artenus.graphics.sprites.ImageSprite;
import com.lorlarex.libs.artenus.graphics.sprites.TextSprite;
import com.lorlarex.libs.artenus.ui.WheelMenu;
import com.lorlarex.libs.artenus.ui.c;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Start and splash, menu, how to play. */
public class SplashMenuTest extends GameTest {
    /**
     * x of the right-hand button column. A y value picks the button: 260 and 356 are the two upper
     * buttons in each scene, and 452 and 548 are the two link buttons on the splash screen.
     */
    private static final float RX = 432; // right buttons: stage width 480 - 48

    @Test
    public void startShowsSplashAndPlaysTheme() {
        start();
        assertTrue(scene() instanceof SplashScene);
        // The Engine log must hold "init" followed by the game activity's class name, showing that
        // the activity set up the engine at launch.
        assertTrue(log("Engine").contains("init " + GameActivity.class.getName()));
        assertTrue(log("UnifiedServices").get(0).startsWith("init"));
        // On a fresh install the sound button shows frame 20 and the music button frame 22; the
        // toggle tests expect 21 and 23 once each is switched off.
        assertEquals(20, frameAt(RX, 260));
        assertEquals(22, frameAt(RX, 356));
        until(() -> spritesAt(240, 464).size() == 2); // frames run: the wheel rose under the play button
        // The theme is checked only after the wheel has risen, so frames have certainly run by
        // then.
        assertTrue(log("SoundManager").contains("music theme.ogg"));
    }

    @Test
    public void soundButtonFlipsAndPersists() {
        start();
        // Tapping the sound button once switches sound off, saves that in GameProgress and sets
        // the sound volume to 0.
        tap(RX, 260);
        assertFalse(GameProgress.isSoundEnabled());
        assertEquals(21, frameAt(RX, 260));
        assertTrue(log("SoundManager").contains("sound volume 0.0"));
        // The log is cleared so that, after restart, the first SoundManager line must be the
        // volume set from the saved setting and not one left over from the first run.
        ShadowLog.clear();
        restart();
        assertFalse(GameProgress.isSoundEnabled());
        assertEquals(21, frameAt(RX, 260));
        assertEquals("sound volume 0.0", log("SoundManager").get(0));
        tap(RX, 260);
        assertTrue(GameProgress.isSoundEnabled());
        assertEquals(20, frameAt(RX, 260));
    }

    @Test
    public void musicButtonFlipsAndPersists() {
        start();
        tap(RX, 356);
        assertFalse(GameProgress.isMusicEnabled());
        assertEquals(23, frameAt(RX, 356));
        // last() picks the newest SoundManager line, so stopping must come after the theme started
        // at launch.
        assertEquals("music stopped", last(log("SoundManager")));
        ShadowLog.clear();
        restart();
        assertEquals(23, frameAt(RX, 356));
        assertTrue(log("SoundManager").contains("music stopped"));
        // With music saved as off, the relaunched game must never start the theme, not merely stop
        // it afterwards.
        assertFalse(log("SoundManager").contains("music theme.ogg"));
        tap(RX, 356);
        assertTrue(GameProgress.isMusicEnabled());
        assertEquals(22, frameAt(RX, 356));
        assertEquals("music theme.ogg", last(log("SoundManager")));
    }

    @Test
    public void linkButtonsOpenWebAndStorePages() {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        start();
        // linkAt() taps a right-hand button and returns the data of the VIEW intent that the
        // activity started; y 452 opens the web page and 548 the store page.
        assertEquals("http://pages.example/game/", linkAt(452));
        assertEquals("market://details?id=" + pkg, linkAt(548));
        // A different installer package name is reported and the game is restarted, after which
        // the store button must use the other store's link form with the same package name.
        app.getPackageManager().setInstallerPackageName(pkg, "com.amazon.venezia");
        restart();
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=" + pkg, linkAt(548));
    }

    @Test
    public void wheelOpensMenuAndBackEndsActivity() {
        GameActivity activity = start();
        // Back on the splash screen finishes the activity instead of changing scene.
        back();
        assertTrue(activity.isFinishing());
        restart();
        until(() -> spritesAt(240, 464).size() == 2);
        // A tap away from the wheel must leave the splash scene in place even after 200 more
        // frames.
        tap(240, 700); // off the wheel
        frames(200);
        assertTrue(scene() instanceof SplashScene);
        tap(240, 464);
        until(MenuScene.class);
    }

    @Test
    public void menuWheelScrollsAndSelectedItemActs() {
        start();
        toMenu();
        // The menu wheel opens on item 1, whose title is SURVIVAL.
        assertEquals(1, wheel().getSelected());
        assertTrue(texts().contains("SURVIVAL"));
        select(2);
        until(() -> texts().contains("STAR HUNT"));
        assertFalse(texts().contains("SURVIVAL"));
        // After dragging to item 2 its dot is fully highlighted (red component near 1) and item
        // 1's dot is not, each within 0.05.
        assertEquals(1f, dot(2), 0.05f);
        assertEquals(0f, dot(1), 0.05f);
        tap(240, 355); // locked: a left panel says so
        // The dialog's own nodes are searched, and the message is expected in upper case.
        assertTrue(texts(((c) scene()).currentDialog().getNodes())
                .contains(string(R.string.message_needfull).toUpperCase()));
        back();
        until(() -> ((c) scene()).currentDialog() == null);
        // Items 3, 4 and 5 open these three screens in order. Each loop returns to the menu first,
        // because select() measures its drag from the wheel's current selection.
        Class<?>[] screens = { ShopScene.class, AchievementsScreen.class, HighScoresScreen.class };
        for (int i = 0; i < 3; i++) {
            select(3 + i);
            tap(240, 355);
            until(screens[i]);
            back();
            until(MenuScene.class);
        }
        select(0); // time challenge, through how to play (perk flag 1 is set)
        tap(240, 355);
        until(HowToPlayScene.class);
        assertTrue(texts().contains(string(R.string.message_timechal)));
        // Tapping low on the how-to-play screen starts the game, and mode() waits for the
        // GameScene and reads mode 1.
        tap(240, 600);
        assertEquals(1, mode());
    }

    @Test
    public void howToPlayCheckBoxChoosesTheWayIn() {
        start();
        toMenu();
        // Frame 30 at this spot is the how-to-play check box while perk flag 1 is set, as it is on
        // a fresh install.
        assertEquals(30, frameAt(RX, 260));
        tap(240, 355); // survival, flag set
        until(HowToPlayScene.class);
        // A restart leaves the how-to-play screen that the tap opened, so the menu is reached
        // again from the splash.
        restart();
        toMenu();
        // This tap clears perk flag 1, and the box changes to frame 31.
        tap(RX, 260);
        assertFalse(GameProgress.hasPerkFlag(1));
        assertEquals(31, frameAt(RX, 260));
        restart();
        toMenu();
        assertEquals(31, frameAt(RX, 260)); // saved
        tap(240, 355); // survival, flag clear: straight in
        // With the flag clear, survival starts directly as mode 0, with no how-to-play screen in
        // between.
        assertEquals(0, mode());
    }

    @Test
    public void dailyLoginRewardsFirstVisitOfADay() {
        start();
        toMenu(); // first visit of a fresh install
        // The first menu visit of a fresh install gives 5 slime points, plays the lifeup sound and
        // shows a "5" among the scene's texts.
        assertEquals(5, GameProgress.getSlimePoints());
        assertTrue(log("SoundManager").contains("sound lifeup"));
        assertTrue("reward banner", texts().contains("5"));
        back();
        until(SplashScene.class);
        toMenu();
        assertEquals("same day", 5, GameProgress.getSlimePoints());
        // Today as whole days since the epoch (86400000 ms per day). Writing today - 1 under lslog
        // makes the saved last login look like yesterday.
        long today = System.currentTimeMillis() / 86400000L;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("lslog", String.valueOf(today - 1)).commit();
        restart();
        toMenu(); // the next day
        // The next-day visit adds another 5 points: 5 + 5 = 10.
        assertEquals(10, GameProgress.getSlimePoints());
    }

    @Test
    public void signInIsRefusedAndOwnScreensOpen() {
        start();
        toMenu();
        // Frame 0 at (180, 40) is the sign-in button while signed out.
        assertEquals(0, frameAt(180, 40));
        tap(180, 40);
        // The game-services sign-in is logged as refused, after which the waiting dialog must
        // close and the menu stay current.
        assertTrue(log("GameServices").contains("signIn 2 refused"));
        until(() -> ((c) scene()).currentDialog() == null); // the waiting panel closes
        assertTrue(scene() instanceof MenuScene);
        assertEquals("signed out", 0, frameAt(180, 40));
        select(4);
        tap(240, 355);
        until(AchievementsScreen.class);
        // Opening achievements from the menu must log nothing under GameHub, so the game's own
        // AchievementsScreen is shown.
        assertTrue(log("GameHub").isEmpty());
    }

    @Test
    public void backOnMenuReturnsToSplash() {
        start();
        toMenu();
        back();
        until(SplashScene.class);
        toMenu();
        tap(48, 100); // the back button
        until(SplashScene.class);
    }

    @Test
    public void howToPlayShowsRulesAndStartsTheMode() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("sisv_300", "1").commit(); // bonus 0 owned: star hunt open
        start();
        toMenu();
        select(2);
        tap(240, 355);
        until(HowToPlayScene.class);
        assertTrue(texts().contains(string(R.string.message_starhunt)));
        tap(RX, 356); // check box
        assertFalse(GameProgress.hasPerkFlag(1));
        // The check box here uses the same frames as the menu's box: 31 when the flag is clear.
        assertEquals(31, frameAt(RX, 356));
        // The second tap sets the flag again, so the later entry still passes through how-to-play.
        tap(RX, 356);
        assertTrue(GameProgress.hasPerkFlag(1));
        back();
        until(MenuScene.class);
        select(2);
        tap(240, 355);
        until(HowToPlayScene.class);
        tap(RX, 260); // play button
        // Star hunt starts as mode 2.
        assertEquals(2, mode());
    }

    /* -- helpers -- */

    private void until(BooleanSupplier done) {
        // The limit is wall-clock time rather than a frame count, so a condition that never holds
        // fails with "timed out" instead of looping forever. frames(50) between checks lets the
        // game advance.
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            frames(50);
        }
    }

    private void until(Class<?> scene) {
        // isInstance also accepts subclasses of the given scene class.
        until(() -> scene.isInstance(scene()));
    }

    /** Taps the splash wheel until the menu shows. */
    private void toMenu() {
        // The wheel may still be rising, so the tap is repeated every 100 frames until the menu
        // appears or 8 s pass. The final assert reports the failure.
        long end = System.currentTimeMillis() + 8000;
        while (!(scene() instanceof MenuScene) && System.currentTimeMillis() < end) {
            tap(240, 464);
            frames(100);
        }
        assertTrue(scene() instanceof MenuScene);
    }

    /** Drags the menu wheel so that the item comes to the centre. */
    private void select(int item) {
        // Items are taken to be 220 stage units apart, and a leftward drag brings later items to
        // the centre. From selection 1 to item 3, dx = 440, so the finger moves from x 240 to 20
        // and then to -200. A negative dx drags to the right.
        float dx = (item - wheel().getSelected()) * 220f;
        touch(ACTION_DOWN, 240, 355);
        touch(ACTION_MOVE, 240 - dx / 2, 355);
        touch(ACTION_MOVE, 240 - dx, 355);
        touch(ACTION_UP, 240 - dx, 355);
        // The assert checks that the wheel settled on the requested item right after the release.
        assertEquals(item, wheel().getSelected());
    }

    private String linkAt(float y) {
        tap(RX, y);
        // Robolectric's shadow returns the next intent that the activity under the controller
        // started. It is null if no intent was started, which makes the next line throw.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private String string(int id) {
        return stage().getResources().getString(id);
    }

    private List<Object> nodes() {
        List<Object> nodes = new ArrayList<>();
        // Reads the private layers array declared in c from the current scene, then flattens every
        // layer in array order. Later layers therefore come after earlier ones in the list.
        for (Iterable<?> layer : (Iterable<?>[]) field(c.class, "layers", scene()))
            for (Object node : layer)
                nodes.add(node);
        return nodes;
    }

    private List<ImageSprite> spritesAt(float x, float y) {
        List<ImageSprite> found = new ArrayList<>();
        // A sprite matches when it is within 1 stage unit of the point on both axes. Several
        // sprites can match one point, as the play button and the wheel beneath it do.
        for (Object node : nodes())
            if (node instanceof ImageSprite && Math.abs(((ImageSprite) node).getPosition().x - x) < 1
                    && Math.abs(((ImageSprite) node).getPosition().y - y) < 1)
                found.add((ImageSprite) node);
        return found;
    }

    private int frameAt(float x, float y) {
        // Uses the last match in node order. If no sprite is there, last() throws
        // IndexOutOfBoundsException and the test fails.
        return last(spritesAt(x, y)).getFrame();
    }

    private static <T> T last(List<T> list) {
        // An empty list gives get(-1), which throws.
        return list.get(list.size() - 1);
    }

    /** Highlight of the menu's dot for an item. */
    private float dot(int item) {
        // The dots sit 28 units apart at y 680, centred on x 240. Item 2 is at 240 - 14 = 226 and
        // item 0 at 240 - 70 = 170. The red component of the dot's colour shows its highlight.
        return last(spritesAt(28f * (item - 2.5f) + 240, 680)).getColor().r;
    }

    private List<String> texts() {
        return texts(nodes());
    }

    private static List<String> texts(Iterable<?> nodes) {
        List<String> texts = new ArrayList<>();
        for (Object node : nodes)
            if (node instanceof TextSprite)
                texts.add(((TextSprite) node).getText());
        return texts;
    }

    private WheelMenu wheel() {
        // Returns the first WheelMenu in node order, or fails the test if the scene has none.
        for (Object node : nodes())
            if (node instanceof WheelMenu)
                return (WheelMenu) node;
        throw new AssertionError("no menu wheel");
    }

    /** The mode of the GameScene that a tap just started. */
    private int mode() {
        // Waits for the GameScene, then reads the mode from its private progress field.
        until(GameScene.class);
        return ((LevelStats) field(GameScene.class, "progress", scene())).mode;
    }

    private static Object field(Class<?> type, String name, Object owner) {
        try {
            // getDeclaredField looks only in the given class and not in its superclasses, so
            // callers pass the class that declares the field. Any reflection failure becomes an
            // AssertionError.
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
