/*
 * Tests saved game progress, store prices and purchases, the LevelStats clock and text format, and
 * the script console that adds content to a running GameScene. The progress test changes many
 * values, restarts, and checks that every one was restored. The store test passes an Inventory and
 * several Purchases directly to the activity's callbacks. The console tests run command strings
 * through ScriptConsole and compare layer 0 of the scene before and after. run() writes each new
 * entity as a short word so that one string compare checks both kind and order.
 */
package lorlarex.games.hungryslimes.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import lorlarex.games.hungryslimes.GameActivity;
import lorlarex.games.hungryslimes.GameTest;
import lorlarex.games.hungryslimes.entities.Bubble;
import lorlarex.games.hungryslimes.entities.Entity;
import lorlarex.games.hungryslimes.entities.Platform;
import lorlarex.games.hungryslimes.entities.Slime;
import lorlarex.games.hungryslimes.scene.GameOverScreen;
import lorlarex.games.hungryslimes.scene.GameScene;

import com.lorlarex.libs.artenus.linked.LinkedCollection;
import com.lorlarex.libs.artenus.unified.Inventory;
import com.lorlarex.libs.artenus.unified.Purchase;
import com.lorlarex.libs.artenus.unified.SkuDetails;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** GameProgress, LevelStats and the level console. */
public class SettingsTest extends GameTest {

    @Test
    public void progressPersistsAcrossRestart() {
        GameActivity app = start();
        int points = GameProgress.getSlimePoints();
        // hasPerkFlag with a mask needs every bit set. After clearing 1 and setting 8, 2|4|8 holds
        // but 1|2 does not, which also shows that 2 and 4 were already set.
        GameProgress.setPerkFlag(1, false);
        GameProgress.setPerkFlag(8, true);
        assertFalse(GameProgress.hasPerkFlag(1));
        assertTrue(GameProgress.hasPerkFlag(2 | 4 | 8));
        assertFalse(GameProgress.hasPerkFlag(1 | 2));
        // unlockAchievement returns true only the first time an achievement is unlocked.
        assertTrue(GameProgress.unlockAchievement(20));
        assertFalse(GameProgress.unlockAchievement(20));
        assertTrue(GameProgress.unlockAchievement(3));
        assertFalse(GameProgress.hasAchievement(19));
        GameProgress.addSlimePoints(150);
        // Net change +150 - 30 = 120, checked after the restart.
        GameProgress.addSlimePoints(-30);
        GameProgress.setHighestLevel(5);
        // A lower level does not replace the highest: 5 then 3 leaves 5.
        GameProgress.setHighestLevel(3);
        assertEquals(5, GameProgress.getHighestLevel());
        // Only the first call on a day returns true, and the restart keeps that, so the call at
        // the later check also returns false.
        assertTrue(GameProgress.recordDailyLogin());
        assertFalse(GameProgress.recordDailyLogin());
        GameProgress.setSelectedPerk(2);
        GameProgress.setBestScore(1, 999);
        GameProgress.setSoundEnabled(app, false);
        GameProgress.getTrophies()[1].upgrade(1);

        restart();
        assertFalse(GameProgress.isSoundEnabled());
        // Music was never changed, so it stays on after the restart.
        assertTrue(GameProgress.isMusicEnabled());
        assertFalse(GameProgress.hasPerkFlag(1));
        assertTrue(GameProgress.hasPerkFlag(2 | 4 | 8));
        assertTrue(GameProgress.hasAchievement(20));
        assertTrue(GameProgress.hasAchievement(3));
        assertFalse(GameProgress.hasAchievement(4));
        assertEquals(points + 120, GameProgress.getSlimePoints());
        assertEquals(5, GameProgress.getHighestLevel());
        assertFalse(GameProgress.recordDailyLogin());
        assertEquals(2, GameProgress.getSelectedPerk());
        assertEquals(999, GameProgress.getBestScore(1));
        // A mode with no saved best score reads 0.
        assertEquals(0, GameProgress.getBestScore(0));
        assertEquals(1, GameProgress.getTrophies()[1].getLevel());
        assertEquals(0, GameProgress.getTrophies()[0].getLevel());
    }

    @Test
    public void storePricesAndPurchases() {
        GameActivity app = start();
        // In the demo build, productId() gives ids that contain "demo".
        assertTrue(GameProgress.isDemo());
        String small = GameProgress.productId("04"), mid = GameProgress.productId("08"),
                big = GameProgress.productId("15");
        assertTrue(small.contains("demo"));
        Inventory inv = new Inventory();
        inv.addSkuDetails(new SkuDetails(small, "US$1.99", "sig"));
        inv.addSkuDetails(new SkuDetails(mid, "€ 3.49", null));
        inv.addSkuDetails(new SkuDetails(big, "5,99 kr", null));
        // getPrice turns "US$1.99" into "1.99" and "€ 3.49" into "3.49" but returns "5,99 kr"
        // whole.
        app.onPricesLoaded(inv);
        assertEquals("1.99", GameProgress.getPrice(small));
        assertEquals("3.49", GameProgress.getPrice(mid));
        assertEquals("5,99 kr", GameProgress.getPrice(big));
        int points = GameProgress.getSlimePoints();
        app.onPurchaseComplete(new Purchase(mid));
        // The full version's pack id is not a demo id, so it adds nothing. Only the demo "08" and
        // "15" packs count, for 800 + 1500 points.
        app.onPurchaseComplete(new Purchase("hungryslimes.sp_08")); // the full version's pack
        app.onPurchaseComplete(new Purchase(big));
        assertEquals(points + 800 + 1500, GameProgress.getSlimePoints());
    }

    @Test
    public void levelStatsClock() throws InterruptedException {
        // Below an hour the format is mm:ss and from 3600 it is h:mm:ss; 36069 s is 10 h 1 min 9
        // s.
        assertEquals("00:00", LevelStats.formatTime(0));
        assertEquals("00:59", LevelStats.formatTime(59));
        assertEquals("01:05", LevelStats.formatTime(65));
        assertEquals("59:59", LevelStats.formatTime(3599));
        assertEquals("1:00:00", LevelStats.formatTime(3600));
        assertEquals("10:01:09", LevelStats.formatTime(36069));
        LevelStats stats = new LevelStats();
        stats.reset();
        stats.reduceElapsed(-5); // a penalty adds time
        stats.reduceElapsed(3); // a bonus takes it off
        // From a reset clock: -(-5) - 3 = 2 seconds.
        assertEquals(2, stats.getElapsedSeconds());
        stats.pause();
        assertTrue(stats.isPaused());
        Thread.sleep(1100);
        // resume() returns how long the clock was paused, in milliseconds, which here is at least
        // the 1100 slept.
        assertTrue(stats.resume() >= 1100);
        assertFalse(stats.isPaused());
        assertEquals(2, stats.getElapsedSeconds()); // the paused second is not counted
    }

    // ---- console ----

    @After
    public void forgetMacros() {
        // Only runs when a GameScene exists, as in the console tests. It redefines the lvl3 macro
        // with no commands so the one made in consoleBuildsAndRunsALevel does not carry over.
        if (GameScene.instance != null)
            ScriptConsole.getInstance().execute("lvl3: break");
    }

    private GameScene play() {
        start();
        // A new GameScene built with 0 is set on the stage, and 300 frames run before any console
        // command.
        stage().setScene(new GameScene(stage(), 0));
        frames(300);
        return scene();
    }

    private static List<Entity> entities(GameScene scene) throws Exception {
        Field f = com.lorlarex.libs.artenus.ui.c.class.getDeclaredField("layers");
        f.setAccessible(true);
        List<Entity> list = new ArrayList<>();
        // Reads layer 0 of the scene's private layers array and keeps only the Entity objects in
        // it.
        for (Object o : ((LinkedCollection[]) f.get(scene))[0].toArray())
            if (o instanceof Entity)
                list.add((Entity) o);
        return list;
    }

    /** What running the commands added to layer 0: kind, size or type, and "-out" off the field. */
    private static String run(GameScene scene, String commands) throws Exception {
        // Entities present before the commands are skipped, so the result lists only new ones, in
        // layer order. For example, a new size-2 slime inside the edges followed by a type-1
        // platform outside them gives "slime2 bar1-out".
        List<Entity> before = entities(scene);
        ScriptConsole.getInstance().execute(commands);
        StringBuilder sb = new StringBuilder();
        for (Entity e : entities(scene)) {
            if (before.contains(e))
                continue;
            sb.append(e instanceof Slime ? "slime" + ((Slime) e).getSize()
                    : e instanceof Platform ? "bar" + ((Platform) e).getType()
                    : e instanceof Bubble ? "bubble" : e.getClass().getSimpleName());
            float x = e.p().x;
            sb.append(x < scene.getLeftEdge() || x > scene.getRightEdge() ? "-out " : " ");
        }
        return sb.toString().trim();
    }

    @Test
    public void consoleBuildsAndRunsALevel() throws Exception {
        GameScene scene = play();
        List<Entity> base = entities(scene); // player and walls
        // Each add names a kind and then numbers. slime and bslime both give a Slime (sizes 2 and
        // 3); bar, mbar, spikes and spinner give Platform types 1, 2, 3 and 0; spheroid gives a
        // Bubble.
        assertEquals("slime2 slime3 bar1 bar2 bar3 bar0 bubble", run(scene, "add slime 0.5 100 2 "
                + "add bslime 0.25 0 3 add bar 0.1 0 0 add mbar 0.2 0 1 add spikes 0.3 0 0 "
                + "add spinner 0.4 0 0 add spheroid 0.6 0 1"));
        List<Entity> all = entities(scene);
        Entity slime = all.get(base.size());
        // The first number, 0.5, places the slime halfway between the scene's left and right
        // edges.
        assertEquals((scene.getLeftEdge() + scene.getRightEdge()) / 2, slime.p().x, 1);
        // The second number, 100, is a height: y = 150 + 100 × scale.
        assertEquals(150 + 100 * scene.getScale(), slime.p().y, 1);
        Slime bouncy = (Slime) all.get(base.size() + 1);
        assertFalse(bouncy.isPierced(bouncy.p().y)); // a bouncy slime has an eye
        // After clear, every entity the commands added reports isStarted true and every base
        // entity false.
        ScriptConsole.getInstance().execute("clear");
        for (Entity e : all)
            assertEquals(!base.contains(e), e.isStarted());

        // "pair: … break" only defines a macro and adds nothing itself. Each later use of the name
        // runs its commands, so two uses give two pairs.
        assertEquals("", run(scene, "pair: add spikes 0.2 0 0 add spheroid 0.8 0 1 break"));
        assertEquals("bar3 bubble bar3 bubble", run(scene, "pair pair"));

        // After the level is set to 3 and 1700 frames run, layer 0 must hold a size-3 slime that
        // is not started, as the lvl3 macro adds.
        ScriptConsole.getInstance().execute("lvl3: add slime 0.5 0 3 break set level 3");
        frames(1700);
        boolean level3 = false;
        for (Entity e : entities(scene))
            level3 |= e instanceof Slime && ((Slime) e).getSize() == 3 && !e.isStarted();
        assertTrue(level3);
        // Within 700 frames an entity of kind 4 must appear, and the wind value is written to the
        // private windSpeed field.
        ScriptConsole.getInstance().execute("set stones 0.9 set wind -1.5");
        frames(700);
        boolean stone = false;
        for (Entity e : entities(scene))
            stone |= e.kind() == 4;
        assertTrue(stone);
        Field wind = GameScene.class.getDeclaredField("windSpeed");
        wind.setAccessible(true);
        assertEquals(-1.5f, wind.getFloat(scene), 0);
        // set wind with no number sets windSpeed back to 0.
        ScriptConsole.getInstance().execute("set wind");
        assertEquals(0f, wind.getFloat(scene), 0);

        // finish ends the level. After 100 frames the GameOverScreen is current and the highest
        // level reads 2.
        ScriptConsole.getInstance().execute("finish");
        frames(100);
        assertTrue(scene() instanceof GameOverScreen);
        assertEquals(2, GameProgress.getHighestLevel());
    }

    @Test
    public void consoleFallsBackToDefaults() throws Exception {
        GameScene scene = play();
        List<Entity> base = entities(scene);
        // A word where a number stands ends the numbers and is read as the next command.
        assertEquals("bar2 bubble", run(scene, "add mbar 0.5 oops add spheroid 0.5 0.5 1"));
        // The mbar is the first entity added after the base ones.
        Entity bar = entities(scene).get(base.size());
        assertEquals(150 + 25 * scene.getScale(), bar.p().y, 1); // bad height: default 25
        assertEquals(0.5f, bar.t().x, 1e-4); // no speed: default 0
        // Here too, add ends set wind's numbers: wind falls back to its default and the bubble is
        // still added.
        assertEquals("bubble", run(scene, "set wind add spheroid 0.5 0 1"));
        // Numbers missing at the end of a script take the defaults; a bare add or set does nothing.
        assertEquals("bubble-out", run(scene, "add spheroid"));
        assertEquals("", run(scene, "add"));
        assertEquals("", run(scene, "set"));
    }
}
