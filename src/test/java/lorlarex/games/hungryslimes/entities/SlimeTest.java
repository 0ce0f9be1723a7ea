/*
 * Checks Slime merging, piercing and the launch timer on slimes created while a GameScene is
 * running. The timer test uses real sleeps against Slime.timeScale, a static value. The After
 * method resets it to 1000 so that a changed value cannot leak into other tests.
 */
package lorlarex.games.hungryslimes.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import lorlarex.games.hungryslimes.GameTest;
import lorlarex.games.hungryslimes.scene.GameScene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Slime rules inside a running GameScene. */
public class SlimeTest extends GameTest {

    @Before
    public void play() {
        start();
        // GameScene mode 0 is set and given 300 ms of frames to enter before each test.
        stage().setScene(new GameScene(stage(), 0));
        frames(300);
    }

    @After
    public void restoreTimeScale() {
        Slime.timeScale = 1000;
    }

    private static Slime slime(int size, boolean eye) {
        // The second constructor argument is 1 for an eyed slime and 0 for a plain one; the launch
        // test passes 2 directly.
        return new Slime(size, eye ? 1 : 0);
    }

    private static void sleep(long ms) throws InterruptedException {
        Thread.sleep(ms);
    }

    @Test
    public void mergeLimits() {
        Slime big = slime(2, false);
        assertTrue(big.tryMerge(slime(1, false), 1f));
        assertEquals(3, big.getSize());
        // Together with the failed sum of 7 below, this pins the merged size limit at 6. The
        // distance 0.21 sits just inside the lower bound.
        assertTrue(big.tryMerge(slime(3, false), 0.21f)); // 3 + 3 = 6 is allowed
        assertEquals(6, big.getSize());
        assertFalse(slime(4, false).tryMerge(slime(3, false), 1f)); // sum 7
        assertFalse(slime(1, false).tryMerge(slime(1, false), 1f)); // size 1 cannot swallow
        assertFalse(slime(2, false).tryMerge(slime(1, true), 1f)); // the other has an eye
        assertTrue(slime(2, true).tryMerge(slime(1, false), 1f)); // an eye on the swallower is fine
        assertFalse(slime(2, false).tryMerge(slime(1, false), 0.2f)); // distance bounds are open
        assertFalse(slime(2, false).tryMerge(slime(1, false), 2f));
        // Neither a popped slime nor one that has started can be swallowed. A swallower that has
        // started cannot swallow either, and it keeps its size.
        Slime popped = slime(1, false);
        popped.pop();
        assertFalse(slime(2, false).tryMerge(popped, 1f));
        Slime leaving = slime(1, false);
        leaving.start();
        assertFalse(slime(2, false).tryMerge(leaving, 1f));
        Slime gone = slime(2, false);
        gone.start();
        assertFalse(gone.tryMerge(slime(1, false), 1f));
        assertEquals(2, gone.getSize());
    }

    @Test
    public void piercedAtItsHeightUnlessEyeTakesTheHit() {
        Slime plain = slime(2, false);
        plain.a(200, 300);
        // A plain slime at y 300 is pierced at 276 (24 away) but not at 325 (25 away), so its
        // reach is under 25 units. One hit kills it.
        assertFalse(plain.isPierced(325)); // 25 units away is outside
        assertFalse(plain.isDead());
        assertTrue(plain.isPierced(276));
        assertTrue(plain.isDead());
        Slime eyed = slime(2, true);
        eyed.a(200, 300);
        assertFalse(eyed.isPierced(300)); // the eye is lost instead
        assertFalse(eyed.isDead());
        // The second hit kills the same slime, so an eye absorbs exactly one hit.
        assertTrue(eyed.isPierced(300));
        assertTrue(eyed.isDead());
    }

    @Test
    public void launchCountdownSlowMotionAndExtension() throws InterruptedException {
        Slime idle = slime(1, false); // not selecting: launch does nothing
        idle.launch();
        assertFalse(idle.isLaunched());
        idle.extendTimer(500);
        assertFalse(idle.isLaunched());

        // A timeScale of 400 makes the countdown about 400 ms. Slow motion multiplies it by 4 to
        // 1600, and turning slow motion off restores 400.
        Slime.timeScale = 400;
        Slime s = new Slime(1, 2);
        s.launch();
        assertTrue(s.isLaunched());
        assertFalse(s.isTimeUp());
        sleep(200);
        // Slow motion keeps the fraction left: ~200 of 400 ms becomes ~800 of 1600 ms.
        s.setSlowMotion(true);
        assertEquals(1600, Slime.timeScale);
        assertFalse(s.isTimeUp());
        // 900 ms is more than the roughly 800 ms left, so the timer has run out.
        sleep(900);
        assertTrue(s.isTimeUp());
        s.setSlowMotion(false);
        assertEquals(400, Slime.timeScale);
        // Extending an expired timer restarts the countdown, so time is no longer up and the slime
        // stays launched.
        s.extendTimer(1000);
        assertFalse(s.isTimeUp());
        assertTrue(s.isLaunched());

        // Popping ends the launch, and after death extendTimer leaves isDead unchanged.
        s.pop();
        assertTrue(s.isDead());
        assertFalse(s.isLaunched());
        assertFalse(s.isTimeUp());
        s.extendTimer(1000);
        assertTrue(s.isDead());
    }
}
