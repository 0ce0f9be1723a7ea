/*
 * Plays the game end to end on a running app. Each test starts the app and loads a level script
 * into the script console. It then installs a fresh GameScene in one of modes 0, 1 or 2 and drives
 * it with simulated touches and frame steps. Assertions read the scene's private fields through a
 * reflective helper, inspect the sprites in its layers and search the SoundManager log for the
 * sounds played. The console keeps its level macros between tests, so an @After hook empties them.
 * The scoring tests call onShot and fireAt directly, which fixes the exact coin and combo counts
 * they check.
 */
package lorlarex.games.hungryslimes.scene;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import lorlarex.games.hungryslimes.GameTest;
import lorlarex.games.hungryslimes.demo.R;
import lorlarex.games.hungryslimes.entities.Bubble;
import lorlarex.games.hungryslimes.entities.Drifter;
import lorlarex.games.hungryslimes.entities.Entity;
import lorlarex.games.hungryslimes.entities.Platform;
import lorlarex.games.hungryslimes.entities.Slime;
import lorlarex.games.hungryslimes.settings.Achievement;
import lorlarex.games.hungryslimes.settings.GameProgress;
import lorlarex.games.hungryslimes.settings.LevelStats;
import lorlarex.games.hungryslimes.settings.ScriptConsole;
import lorlarex.games.hungryslimes.widgets.MessageDialog;

import com.lorlarex.libs.artenus.graphics.sprites.ImageSprite;
import com.lorlarex.libs.artenus.graphics.sprites.TextSprite;
import com.lorlarex.libs.artenus.linked.LinkedCollection;
import com.lorlarex.libs.artenus.linked.Vector2;
import com.lorlarex.libs.artenus.rendering.Font;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Play (the three modes, pause, skip, game over) and the scoring rules they rest on, driven from the running app. */
public class GameSceneTest extends GameTest {
    /** Five slimes below the ground (missed at once) and one high up that keeps the level going.
     * Size 2, since a size-1 slime may become the level's intro drifter. */
    private static final String MISSES = "add slime 0.2 620 2 add slime 0.35 620 2 add slime 0.5 620 2"
            + " add slime 0.65 620 2 add slime 0.8 620 2 add slime 0.5 0 2";

    // ---- Play ----

    @Test
    public void aimLaunchBouncePopRespawnAndNextLevel() {
        start();
        // The HUD layer, index 2, must already show the score label with the values "1" and "0"
        // once play has stepped its 250 frames.
        GameScene game = play(0, "add slime 0.69 237 2");
        assertTrue(texts(2).containsAll(List.of(upper(R.string.label_score), "1", "0")));
        // The waiting player sits at about (240, 693), which is why every drag in these tests
        // presses at (240, 700).
        Slime first = player();
        assertEquals(240, first.p().x, 1);
        assertEquals(693, first.p().y, 2);

        // A press on the player followed by a drag makes the aim preview appear before any
        // release.
        touch(ACTION_DOWN, 240, 700);
        touch(ACTION_MOVE, 320, 760);
        List<Vector2> dots = dots();
        assertEquals(10, dots.size());
        for (int i = 1; i < dots.size(); i++) // stepped apart by the preview's physics
            assertTrue(dist(dots.get(i), dots.get(i - 1)) > 5);
        // The release fires the shot, so the shoot sound must be logged at once.
        touch(ACTION_UP, 320, 760);
        assertTrue(log("SoundManager").contains("sound shoot"));
        List<Vector2> path = new ArrayList<>();
        // The flight is sampled every 10 frames for 700 ms of wall-clock time, so the number of
        // samples depends on how fast frames run.
        for (long end = System.currentTimeMillis() + 700; System.currentTimeMillis() < end; ) {
            frames(10);
            path.add(first.p());
        }
        // Each preview dot must lie within 30 units of some sampled position, though not
        // necessarily at the same moment in the flight.
        for (Vector2 dot : dots) // the preview's physics predicted the flight
            assertTrue("dot " + dot.x + "," + dot.y, near(path, dot, 30));
        assertTrue(path.get(path.size() - 1).y < 600);
        assertTrue(log("SoundManager").contains("sound bounce"));
        // The last sample lies more than 100 units right of the leftmost sample, so the slime went
        // left and then rebounded.
        assertTrue(path.get(path.size() - 1).x > Collections.min(xs(path)) + 100); // came back off the wall

        // After 700 more frames the launched slime's countdown has ended, so it is dead and has
        // made both the bang and the explode sounds.
        frames(700);
        assertTrue(first.isDead());
        assertTrue(log("SoundManager").containsAll(List.of("sound bang", "sound explode")));
        assertEquals(8, stats().getCoins()); // the blast popped the size-2 slime
        // A new player replaces the dead one, unlaunched and back at the starting height, while
        // the level banner shows level 2.
        Slime next = player();
        assertNotSame(first, next);
        assertFalse(next.isLaunched());
        assertEquals(693, next.p().y, 2);
        assertTrue(texts(2).contains(upper(R.string.label_level) + " 2"));
        // Once the banner has run, the levelLabel sprite reads "2".
        frames(1400);
        assertEquals("2", this.<TextSprite>field(game, "levelLabel").getText());
    }

    @Test
    public void consoleContentBehaves() {
        start();
        // The level holds spikes, two slimes, a moving bar and a round entity, which the test
        // later finds as a Bubble in layer 0.
        play(0, "add spikes 0.8 400 0 add slime 0.8 330 2 add slime 0.5 200 2"
                + " add mbar 0.3 0 0.1 add spheroid 0.15 450 1");
        // Slimes are picked by x within 5 units, and the player is skipped.
        Slime onSpikes = slimeNear(381), above = slimeNear(240);
        Platform bar = null;
        // The bar is the layer-0 Platform of type 2; if several match, the last one wins.
        for (Object node : layer(0))
            if (node instanceof Platform && ((Platform) node).getType() == 2)
                bar = (Platform) node;
        Entity bubble = entity(Bubble.class);
        // Positions are taken before launch so the later movement checks have a baseline.
        Vector2 barAt = bar.p(), bubbleAt = bubble.p();
        Slime shot = player();
        launch(0, 100);
        frames(1200);
        assertTrue(log("SoundManager").contains("sound swallow"));
        // Swallowing the player raises the upper slime's size from 2 to 3, and the spikes kill the
        // other slime.
        assertEquals(3, above.getSize()); // it swallowed the player
        assertTrue(shot.isStarted());
        assertNotSame(shot, player());
        assertTrue(onSpikes.isDead());
        assertTrue(log("SoundManager").contains("sound explode"));
        // The bar must move more than 30 units along x while staying within 1 unit of its starting
        // y.
        assertTrue(bar.p().x > barAt.x + 30); // the moving bar slides
        assertEquals(barAt.y, bar.p().y, 1);
        assertTrue(dist(bubble.p(), bubbleAt) > 5); // the bubble wanders
    }

    @Test
    public void eachModeEndsByItsRule() {
        start();
        // Modes 0 and 2 end at once from the five misses, while mode 1 needs its clock run down.
        for (int mode : new int[] {0, 2, 1}) {
            play(mode, MISSES);
            // 360 s minus 25 s for five misses leaves 335 s, shown as "05:35".
            if (mode == 1) { // five misses cost 25 s of the 6 min, then the clock runs out
                assertTrue(scene() instanceof GameScene);
                assertEquals("05:35", this.<TextSprite>field(scene(), "scoreCounter").getText());
                // A negative argument adds 340 s to the elapsed time, which is more than the 335 s
                // left, so the next frames reach game over.
                stats().reduceElapsed(-340);
                frames(300);
            }
            assertTrue("mode " + mode, scene() instanceof GameOverScreen);
        }
    }

    @Test
    public void perkChargedAtFirstSpawnAndActs() {
        start();
        // Ten points minus the laser's cost of 6 leaves 4, and the checkout sound marks the
        // charge.
        GameProgress.addSlimePoints(10);
        GameProgress.setSelectedPerk(3); // laser, cost 6
        play(0, "add slime 0.12 331 2");
        assertEquals(4, GameProgress.getSlimePoints());
        assertTrue(log("SoundManager").contains("sound checkout"));
        Slime first = player();
        launch(80, 60);
        frames(1500);
        assertTrue(first.isDead());
        assertTrue(log("SoundManager").contains("sound laser"));
        // With no bang, the coins must come from the beam rather than the blast at the pop point.
        assertFalse(log("SoundManager").contains("sound bang"));
        assertEquals(8, stats().getCoins()); // the beam popped a slime far off the pop point
        assertNotSame(first, player());
        // The respawned player does not charge the perk again, so the balance stays at 4.
        assertEquals(4, GameProgress.getSlimePoints()); // charged once
    }

    @Test
    public void backPausesAbortRefundsAndBackResumes() {
        start();
        // Sixty points minus the magnet's cost of 50 leaves 10.
        GameProgress.addSlimePoints(60);
        GameProgress.setSelectedPerk(2); // magnet, cost 50
        GameScene game = play(0, "add slime 0.5 0 2");
        assertEquals(10, GameProgress.getSlimePoints());
        Slime shot = player();
        launch(80, 60);
        frames(200);
        // The first back pauses the game; the right buttons switch to frames 20 and 24, and the
        // shot freezes in place with its countdown held.
        back();
        assertEquals(List.of(20, 24), rightFrames());
        Vector2 at = shot.p();
        frames(1500);
        assertEquals(at.x, shot.p().x, 0.01);
        assertEquals(at.y, shot.p().y, 0.01);
        assertFalse(shot.isDead()); // the countdown stopped too
        assertFalse(log("SoundManager").contains("sound bang"));

        // A second back resumes play, leaving a single right button at frame 19, and the held
        // countdown then runs out.
        back();
        assertEquals(List.of(19), rightFrames());
        frames(1300);
        assertTrue(shot.isDead());
        assertTrue(log("SoundManager").contains("sound bang"));

        // A third back pauses again so the abort button can be reached.
        back();
        tap(432, 356); // abort
        assertEquals(List.of(upper(R.string.message_confirmabort)), dialogTexts(game));
        frames(1000);
        tap(90, 446); // OK
        frames(800);
        assertTrue(scene() instanceof SplashScene);
        // Aborting early restores all 60 points, including the 50 charged for the perk.
        assertEquals(60, GameProgress.getSlimePoints()); // refunded under 12 s
    }

    /** The Activity's own pause and resume hold the game clock, and leave a back-paused game paused. */
    @Test
    public void activityPauseAndResumeHoldTheGame() {
        start();
        play(0, "add slime 0.5 0 2");
        Slime shot = player();
        launch(80, 60);
        frames(200);
        // The controller's pause stands in for the Activity being paused, and the clock must stay
        // paused through the 1500 frames.
        controller.pause();
        assertTrue(stats().isPaused());
        frames(1500);
        controller.resume();
        // After resume, 50 frames let the clock restart before the checks.
        frames(50);
        assertFalse(stats().isPaused());
        assertFalse(shot.isDead()); // the countdown was held
        frames(1300);
        assertTrue(shot.isDead());

        // When back paused the game first, an Activity pause and resume must not unpause it; only
        // the next back does.
        back();
        controller.pause().resume();
        assertTrue(stats().isPaused());
        back();
        assertFalse(stats().isPaused());
    }

    @Test
    public void skipOnlyUpToTheHighestLevel() {
        start();
        GameScene game = play(0, "add slime 0.5 0 2");
        // This tap is the skip button, and it is refused while the highest reached level still
        // allows no skip.
        tap(432, 260);
        assertEquals(List.of(upper(R.string.message_notdisc)), dialogTexts(game));
        // The refusal panel holds three nodes, one fewer than a confirm panel, because it has no
        // OK button.
        assertEquals(3, game.currentDialog().getNodes().size()); // left panel: no OK button
        assertEquals(0, stats().levelIndex);

        // After the highest level is raised to 5, a fresh game accepts the same tap and moves
        // straight to level index 1.
        GameProgress.setHighestLevel(5);
        game = play(0, "add slime 0.5 0 2");
        tap(432, 260);
        assertTrue(texts(2).contains(upper(R.string.label_level) + " 2"));
        frames(1400);
        assertNull(game.currentDialog());
        assertEquals(1, stats().levelIndex);
        // skipsLeft reads 4 after this single skip.
        assertEquals(4, (int) this.<Integer>field(game, "skipsLeft"));
    }

    @Test
    public void gameOverBanksPointsAndKeepsRecords() {
        start();
        GameProgress.setHighestLevel(5);
        GameProgress.setBestScore(0, 3);
        GameScene game = play(0, "add slime 0.5 0 2");
        // One 8-coin shot, then the console's finish command ends the run.
        game.onShot(8, 240, 300);
        ScriptConsole.getInstance().execute("finish");
        frames(300);
        assertTrue(scene() instanceof GameOverScreen);
        // The run's coins are banked as 1 slime point.
        assertEquals(1, GameProgress.getSlimePoints());
        // The best score for mode 0 rises from 3 to 8, while the highest level stays at 5 even
        // though this run only reached level index 1.
        assertEquals(8, GameProgress.getBestScore(0));
        assertEquals(5, GameProgress.getHighestLevel());
        assertTrue(texts(1).contains(upper(R.string.label_score) + ": 8"));
        // A tap anywhere on the game-over screen leads to the menu.
        tap(240, 400);
        frames(300);
        assertTrue(scene() instanceof MenuScene);
    }

    @Test
    public void achievementDuringPlayIsSavedAndAnnounced() {
        start();
        play(0, "add slime 0.5 0 2");
        // The console command jumps to level 20, which stats report as zero-based index 19.
        ScriptConsole.getInstance().execute("set level 20");
        frames(1500);
        assertEquals(19, stats().levelIndex);
        assertTrue(GameProgress.hasAchievement(3)); // Survivor 20
        assertTrue(GameProgress.hasAchievement(13)); // Clean 20
        assertTrue(log("SoundManager").contains("sound lifeup"));
        List<String> shown = texts(2);
        // The HUD must show the title of achievement 3 as loaded from the resources.
        assertTrue(shown.contains(Achievement.loadAll(stage().getContext())[3].getTitle()));
        // After a restart, both achievements are read back from saved progress.
        restart();
        assertTrue(GameProgress.hasAchievement(3));
        assertTrue(GameProgress.hasAchievement(13));
    }

    // ---- Scoring rules ----

    @Test
    public void shotCombosDoubleCoinsFillTheBoostAndGrantAPowerupThatATapUses() {
        start();
        GameScene game = play(0, "add slime 0.5 0 2");
        // Worked sequence: 1 coin, then 3 doubled to 6 for a total of 7, then 2 and 2 for 11, then
        // 2 for 13, then a single 1 after the window closes for 14.
        game.onShot(1, 100, 100);
        assertEquals(1, stats().getCoins());
        game.onShot(3, 100, 100); // within 100 ms: doubled, and a base over 2 scores a point
        assertEquals(7, stats().getCoins());
        assertEquals(1, stats().getScore());
        ImageSprite boost = field(game, "comboSprite");
        // The boost sprite's frame drops by 2 for each combo shot, going from 14 to 10 after two
        // more shots.
        assertEquals(14, boost.getFrame());
        game.onShot(1, 100, 100);
        game.onShot(1, 100, 100);
        assertEquals(10, boost.getFrame());
        assertFalse(log("SoundManager").contains("sound powerup"));
        // The fifth shot in a row grants the powerup and unlocks achievement 0.
        game.onShot(1, 100, 100); // fifth in a row
        assertTrue(log("SoundManager").contains("sound powerup"));
        assertTrue(GameProgress.hasAchievement(0));
        assertEquals(13, stats().getCoins());
        frames(150);
        game.onShot(1, 100, 100); // after 100 ms: single again
        assertEquals(14, stats().getCoins());

        // The powerup kind is the powerup sprite's frame minus 8.
        int kind = this.<ImageSprite>field(game, "powerupSprite").getFrame() - 8;
        launch(80, 60);
        frames(100);
        // A tap during flight uses the powerup; only kind 2 stays active afterwards, waiting for a
        // slime contact.
        tap(240, 300);
        frames(100);
        // powerup 2 waits for a slime contact; the others are used by the tap
        assertEquals(kind == 2, (boolean) this.<Boolean>field(game, "powerupActive"));
    }

    @Test
    public void largeDrifterKickedByThePlayerGivesLoot() {
        start();
        // Mode 1 is used so that loot can also come as time, which the check on elapsed seconds
        // below -20 covers.
        GameScene game = play(1, "add slime 0.5 0 2");
        Drifter loot = new Drifter(true);
        game.addLayer(loot, 0);
        // The large drifter is placed in the launch path so the player kicks it.
        loot.a(240, 560);
        launch(0, 100);
        frames(500);
        assertTrue(loot.isStarted());
        LevelStats stats = stats();
        assertEquals(1, stats.starsEarned);
        // Loot may come as coins, score or time, so any one of the three is accepted, along with
        // exactly one star.
        assertTrue(stats.getCoins() > 0 || stats.getScore() > 0 || stats.getElapsedSeconds() < -20);
        assertTrue(log("SoundManager").contains("sound lifeup"));
    }

    @Test
    public void survivalLosesASlotPerMissAndWinsOneBackPer400Coins() {
        start();
        // The two slimes below the ground are missed at once, leaving 2 slots and two fail sounds
        // while the game goes on.
        GameScene game = play(0, "add slime 0.3 620 2 add slime 0.7 620 2 add slime 0.5 0 2");
        assertEquals(2, stats().slotsLeft);
        assertEquals(2, Collections.frequency(log("SoundManager"), "sound fail"));
        assertTrue(scene() instanceof GameScene);
        stats().addCoins(396);
        Slime high = slimeNear(240);
        // The blast lands 30 units below the slime; with 396 coins already banked, its 8 coins
        // make 404 and win back a slot.
        game.fireAt(high.p().x, high.p().y + 30); // a blast pops it: 8 coins cross 400
        frames(100);
        assertTrue(high.isDead());
        assertEquals(404, stats().getCoins());
        assertEquals(3, stats().slotsLeft);
        assertTrue(log("SoundManager").contains("sound lifeup"));
    }

    // ---- helpers ----

    /** The console outlives a test: leave the level macros empty for the next one. */
    @After
    public void emptyLevels() {
        // Defining reset and lvl1 as bare breaks leaves no level content for the next test's
        // start.
        ScriptConsole.getInstance().execute("reset: break lvl1: break");
    }

    /**
     * Defines lvl1 as the given script, installs a new scene in the given mode and steps 250
     * frames so the level is built before any check.
     */
    private GameScene play(int mode, String level) {
        ScriptConsole.getInstance().execute("reset: break lvl1: " + level + " break");
        GameScene game = new GameScene(stage(), mode);
        stage().setScene(game);
        frames(250);
        return game;
    }

    /**
     * Press, move and release all happen on one frame step, so the release point sets the aim at
     * an offset of (dx, dy) from the player's spot.
     */
    private void launch(float dx, float dy) {
        touch(ACTION_DOWN, 240, 700);
        touch(ACTION_MOVE, 240 + dx, 700 + dy);
        touch(ACTION_UP, 240 + dx, 700 + dy);
    }

    private Slime player() { return field(scene(), "player"); }

    private LevelStats stats() { return field(scene(), "progress"); }

    /**
     * Font.prepareText is applied so the expected strings match the form in which the sprites
     * store their text.
     */
    private String upper(int id) { return Font.prepareText(stage().getResources().getString(id)); }

    /**
     * Copies layer nodes into a new list, so later changes to the layer do not alter the result.
     */
    private List<Object> layer(int index) {
        LinkedCollection[] layers = field(scene(), "layers");
        List<Object> nodes = new ArrayList<>();
        Collections.addAll(nodes, layers[index].toArray());
        return nodes;
    }

    private List<String> texts(int index) {
        List<String> texts = new ArrayList<>();
        for (Object node : layer(index))
            if (node instanceof TextSprite)
                texts.add(((TextSprite) node).getText());
        return texts;
    }

    /**
     * Fails unless a MessageDialog is open, then returns its text nodes in node order.
     */
    private static List<String> dialogTexts(GameScene game) {
        assertTrue(game.currentDialog() instanceof MessageDialog);
        List<String> texts = new ArrayList<>();
        for (Object node : game.currentDialog().getNodes())
            if (node instanceof TextSprite)
                texts.add(((TextSprite) node).getText());
        return texts;
    }

    /**
     * One frame is returned per button in the scene's rightButtons list, which shows which button
     * set is currently visible.
     */
    private List<Integer> rightFrames() {
        List<Integer> frames = new ArrayList<>();
        for (ImageSprite button : this.<List<ImageSprite>>field(scene(), "rightButtons"))
            frames.add(button.getFrame());
        return frames;
    }

    /** The trajectory dots: the frame-15 sprites of the first layer that show. */
    private List<Vector2> dots() {
        List<Vector2> dots = new ArrayList<>();
        for (Object node : layer(0))
            if (node instanceof ImageSprite && ((ImageSprite) node).getFrame() == 15
                    && ((ImageSprite) node).getAlpha() > 0)
                dots.add(((ImageSprite) node).getPosition());
        return dots;
    }

    /**
     * Returns the first match in layer 0 and fails the test when none exists.
     */
    private Entity entity(Class<?> kind) {
        for (Object node : layer(0))
            if (kind.isInstance(node))
                return (Entity) node;
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /**
     * Calls player() for each node so the player is never taken as a match, even when it stands at
     * the same x.
     */
    private Slime slimeNear(float x) {
        for (Object node : layer(0))
            if (node instanceof Slime && node != player() && Math.abs(((Slime) node).p().x - x) < 5)
                return (Slime) node;
        throw new AssertionError("no slime at " + x);
    }

    /**
     * True once any sampled point is closer than the given distance; an empty path is never near.
     */
    private static boolean near(List<Vector2> path, Vector2 p, float within) {
        for (Vector2 q : path)
            if (dist(p, q) < within)
                return true;
        return false;
    }

    private static float dist(Vector2 a, Vector2 b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    private static List<Float> xs(List<Vector2> path) {
        List<Float> xs = new ArrayList<>();
        for (Vector2 p : path)
            xs.add(p.x);
        return xs;
    }

    /**
     * Walks from the object's class up through its superclasses, so fields declared in a base
     * scene are found too; a missing field fails the test.
     */
    @SuppressWarnings("unchecked")
    private <T> T field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        throw new AssertionError("no field " + name);
    }
}
