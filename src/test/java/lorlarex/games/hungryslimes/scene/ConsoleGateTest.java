/*
 * Checks the demo build in a running GameScene. Taps near the two top corners must start no
 * Activity and must not run the saved script. The scene's private windSpeed field, read through
 * reflection, shows whether the script ran.
 */
package lorlarex.games.hungryslimes.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import lorlarex.games.hungryslimes.GameTest;
import lorlarex.games.hungryslimes.settings.GameProgress;

import org.junit.Test;

public class ConsoleGateTest extends GameTest {
    /** In the demo build the corner taps in play neither open the console nor run the saved script. */
    @Test
    public void cornerTapsStayClosedInDemo() {
        start();
        // The saved script would set the wind to 1, so a windSpeed still at 0 afterwards shows
        // that the script never ran.
        GameProgress.setSavedScript("set wind 1");
        stage().setScene(new GameScene(stage(), 0));
        frames(500);
        assertTrue(GameProgress.isDemo());
        tap(10, 10);
        tap(stage().getGLWidth() - 10, 10);
        frames(100);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals(0f, field(scene(), "windSpeed"));
    }

    /**
     * getDeclaredField searches only the object's own class, so the field has to be declared in
     * GameScene itself, not in a superclass.
     */
    private static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
