package lorlarex.games.hungryslimes.scene;

import static org.junit.Assert.assertTrue;

import lorlarex.games.hungryslimes.GameTest;

import org.junit.Test;

public class SmokeTest extends GameTest {
    @Test
    public void startsOnSplash() {
        start();
        frames(300);
        assertTrue(scene() instanceof SplashScene);
        assertTrue(log("SoundManager").contains("music theme.ogg"));
    }
}
