/*
 * Checks the shop, the coin store, the achievements and high-score screens, saved settings and the
 * exact touch areas of two dialogs. Most tests install a screen with setScene, drive it with taps,
 * drags and frame steps, and then read the current scene's layers through reflection. From those
 * layers they compare texts, tab alphas and the frames of wheel items. Purchases go through the
 * right-hand panel's MessageDialog. The coin store test puts prices into the store inventory and
 * clears them, along with the price cache, in a finally block because both outlive the Activity.
 * Hit-box tests read getResult: 0 means no button was hit, and other values name the button.
 */
package lorlarex.games.hungryslimes.scene;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import lorlarex.games.hungryslimes.GameActivity;
import lorlarex.games.hungryslimes.GameTest;
import lorlarex.games.hungryslimes.demo.R;
import lorlarex.games.hungryslimes.settings.GameProgress;
import lorlarex.games.hungryslimes.widgets.BowlMenu;
import lorlarex.games.hungryslimes.widgets.MessageDialog;

import com.lorlarex.libs.artenus.graphics.sprites.ImageSprite;
import com.lorlarex.libs.artenus.graphics.sprites.Sprite;
import com.lorlarex.libs.artenus.graphics.sprites.TextSprite;
import com.lorlarex.libs.artenus.ui.Dialog;
import com.lorlarex.libs.artenus.ui.WheelMenu;
import com.lorlarex.libs.artenus.unified.Inventory;
import com.lorlarex.libs.artenus.unified.SkuDetails;
import com.lorlarex.libs.artenus.unified.UnifiedServices;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** The shop, coin store, achievements, high scores, saved settings and the dialog hit boxes. */
public class ShopAndScreensTest extends GameTest {
    /**
     * W is the width used to place taps, CX and CY are the centre point that dialog buttons are
     * measured from, and TABS is the y of the shop's section tabs.
     */
    private static final float W = 480, CX = 240, CY = 400, TABS = 205;

    @Test
    public void tabsSwitchSections() throws Exception {
        start();
        toShop();
        // The perk section shows five wheel items, frames 25 to 29.
        assertEquals(asList(25, 26, 27, 28, 29), wheelFrames());
        drag(340, 140, 420); // perk 1
        assertTrue(texts().containsAll(asList(arr(R.array.perk_names)[0], arr(R.array.perk_descs)[0], "25")));
        // The middle tab switches to trophies; the active tab's label is fully opaque and the
        // other tabs sit at half alpha.
        tap(W / 2, TABS);
        frames(700);
        assertEquals(asList(0, 1), wheelFrames());
        assertTrue(texts().containsAll(asList(arr(R.array.trophy_names)[0], str(R.string.label_nowned), "1000")));
        String[] tabs = arr(R.array.shop_sections);
        assertEquals(1f, text(tabs[1]).getAlpha(), 0.01f);
        assertEquals(0.5f, text(tabs[0]).getAlpha(), 0.01f);
        // The right tab shows the bonus section with one item priced 200, and the left tab brings
        // back the five perks.
        tap(W * 5 / 6, TABS);
        frames(300);
        assertEquals(asList(5), wheelFrames());
        assertTrue(texts().containsAll(asList(str(R.string.label_nowned), "200")));
        tap(W / 6, TABS);
        frames(300);
        assertEquals(5, wheelFrames().size());
    }

    @Test
    public void perkTapSelectsSavesAndReturnsToMenu() throws Exception {
        start();
        toMenu();
        // The drag turns the menu wheel to the shop item, which the tap below the wheel then
        // opens.
        drag(460, 20, 420); // menu wheel to item 3, the shop
        tap(240, 355);
        frames(800);
        assertTrue(scene() instanceof ShopScene);
        drag(440, 40, 420); // perk 2
        // Tapping the centred perk selects it, plays coin1 and returns to the menu; the restart
        // proves the choice was saved.
        tap(CX, 420);
        frames(500);
        assertTrue(log("SoundManager").contains("sound coin1"));
        assertTrue(scene() instanceof MenuScene);
        restart();
        assertEquals(2, GameProgress.getSelectedPerk());
    }

    @Test
    public void buyTrophyAndBonusTakesPointsAndUnlocks() throws Exception {
        start();
        GameProgress.addSlimePoints(1300);
        toShop();
        tap(W / 2, TABS); // trophies
        frames(300);
        buyThroughRightPanel();
        // 1300 minus the trophy's 1000 leaves 300, and the bonus's 200 later leaves 100.
        assertEquals(300, GameProgress.getSlimePoints());
        assertTrue(texts().containsAll(asList("300", str(R.string.label_owned))));
        assertTrue(log("SoundManager").contains("sound checkout"));
        tap(W * 5 / 6, TABS); // bonuses
        frames(300);
        buyThroughRightPanel();
        restart();
        assertEquals(1, GameProgress.getTrophies()[0].getLevel());
        assertEquals(1, GameProgress.getBonuses()[0].getLevel());
        assertEquals(100, GameProgress.getSlimePoints());
        assertTrue(GameProgress.hasAchievement(16));
        // The star hunt item now starts and shows its intro message, which the bought items make
        // possible.
        toMenu(); // star hunt (item 2) now starts
        drag(460, 240, 420);
        tap(240, 355);
        frames(800);
        assertTrue(texts().contains(str(R.string.message_starhunt)));
    }

    @Test
    public void coinStoreShowsStorePricesAndAddsNothingUnpaid() throws Exception {
        start();
        Inventory inventory = UnifiedServices.getInstance().getStore().getInventory();
        String[] packs = {"04", "08", "15"};
        for (int i = 0; i < 3; i++)
            inventory.addSkuDetails(new SkuDetails(GameProgress.productId(packs[i]), "$" + i + ".99", null));
        try {
            restart(); // the store answers the new Activity with these prices
            toShop();
            int points = GameProgress.getSlimePoints();
            Dialog bowls = openBowls();
            List<String> labels = new ArrayList<>();
            for (Object node : bowls.getNodes())
                if (node instanceof TextSprite)
                    labels.add(((TextSprite) node).getText());
            // The bowls show the prices without the currency sign.
            assertEquals(asList("0.99", "1.99", "2.99"), labels);
            // Tapping a bowl closes the dialog and logs an unpaid purchase, so no points are
            // added.
            tap(150, 364); // bowl 0
            frames(800);
            assertNull(dialog());
            assertEquals(asList("GOOGLE purchase " + GameProgress.productId("04") + ": unpaid"), log("Store"));
            assertEquals(points, GameProgress.getSlimePoints());
            openBowls();
            // The close button also dismisses the bowls, and the store log gains no second entry.
            tap(CX + 150, CY + 56); // close
            frames(800);
            assertNull(dialog());
            assertEquals(1, log("Store").size());
        } finally { // the store and the price cache outlive the Activity
            ((Map<?, ?>) field(Inventory.class, "details", inventory)).clear();
            ((Map<?, ?>) field(GameProgress.class, "priceCache", null)).clear();
        }
    }

    @Test
    public void achievementsScreenListsAllWithOwnedState() throws Exception {
        start();
        GameProgress.unlockAchievement(3);
        stage().setScene(new AchievementsScreen(stage()));
        frames(500);
        String[] titles = arr(R.array.achi_titles), descs = arr(R.array.achi_descs), rewards = arr(R.array.achi_rewards);
        // Each of the 21 achievements needs a line that starts with "title - description".
        assertEquals(21, titles.length);
        for (int i = 0; i < titles.length; i++) {
            TextSprite line = null;
            for (Object node : nodes())
                if (node instanceof TextSprite && ((TextSprite) node).getText().startsWith(titles[i] + " - " + descs[i]))
                    line = (TextSprite) node;
            assertTrue(titles[i], line != null);
            // A line ends with the reward in parentheses unless the reward is "-".
            assertEquals(titles[i], !rewards[i].equals("-"), line.getText().endsWith("(" + rewards[i] + ")"));
            // Only the unlocked achievement 3 is drawn with a green of 0.8.
            assertEquals(titles[i], i == 3, line.getColor().g == 0.8f);
        }
        back();
        frames(500);
        assertTrue(scene() instanceof MenuScene);
    }

    @Test
    public void highScoresScreenShowsBestOfEachMode() throws Exception {
        start();
        int[] labels = {R.string.label_survival, R.string.label_timechal, R.string.label_starhunt};
        int[] best = {120, 345, 67};
        for (int mode = 0; mode < 3; mode++)
            GameProgress.setBestScore(mode, best[mode]);
        stage().setScene(new HighScoresScreen(stage()));
        frames(500);
        for (int mode = 0; mode < 3; mode++)
            assertTrue(texts().contains((str(labels[mode]) + ": " + best[mode]).toUpperCase()));
        tap(48, 100); // back button
        frames(500);
        assertTrue(scene() instanceof MenuScene);
    }

    @Test
    public void settingsSurviveRestart() {
        GameActivity activity = start();
        GameProgress.setSoundEnabled(activity, false);
        GameProgress.setMusicEnabled(activity, false);
        GameProgress.setPerkFlag(1, false);
        GameProgress.addSlimePoints(42);
        GameProgress.getTrophies()[1].upgrade(1);
        GameProgress.setSelectedPerk(3);
        GameProgress.unlockAchievement(20);
        GameProgress.setBestScore(2, 777);
        GameProgress.setHighestLevel(9);
        // The first call records a login and returns true; after the restart the same call returns
        // false.
        assertTrue(GameProgress.recordDailyLogin());
        GameProgress.setSavedScript("add slime 0.5 100 2");
        // The log is cleared so that the sound checks see only what the restart produced.
        ShadowLog.clear();
        restart();
        frames(300);
        assertFalse(GameProgress.isSoundEnabled());
        assertFalse(GameProgress.isMusicEnabled());
        assertFalse(GameProgress.hasPerkFlag(1));
        // Flag 6, which this test never touched, must still read true after the restart.
        assertTrue(GameProgress.hasPerkFlag(6));
        assertEquals(42, GameProgress.getSlimePoints());
        assertEquals(1, GameProgress.getTrophies()[1].getLevel());
        assertEquals(3, GameProgress.getSelectedPerk());
        assertTrue(GameProgress.hasAchievement(20));
        assertEquals(777, GameProgress.getBestScore(2));
        assertEquals(9, GameProgress.getHighestLevel());
        assertFalse(GameProgress.recordDailyLogin());
        assertEquals("add slime 0.5 100 2", GameProgress.getSavedScript());
        // With sound off the volume is logged as 0.0, and with music off the theme never starts.
        assertTrue(log("SoundManager").contains("sound volume 0.0"));
        assertFalse(log("SoundManager").contains("music theme.ogg"));
    }

    @Test
    public void bowlMenuHitBoxes() throws Exception {
        start();
        toShop();
        Dialog bowls = openBowls();
        // gap between bowls 0 and 1, above bowl 0, below bowl 1's label, left of close, right of bowl 2
        for (float[] p : new float[][] {{195, 380}, {150, 319}, {240, 425}, {324, 470}, {374, 370}}) {
            tap(p[0], p[1]);
            assertEquals(p[0] + "," + p[1], 0, bowls.getResult());
        }
        // Where bowl 2 and the close box overlap, the bowl is chosen and gives 1003.
        tap(350, 420); // bowl 2's corner, inside the close box too: the bowl wins
        assertEquals(1003, bowls.getResult());
        frames(800);
        bowls = openBowls();
        // The close box on its own gives 3.
        tap(CX + 212, CY + 118);
        assertEquals(3, bowls.getResult());
        frames(800);
        // The bowls are reopened and bowl 0 is tapped with no frames stepped, so the touch lands
        // before the fade-in.
        tap(W - 90, 45); // reopen and touch bowl 0 before it fades in
        bowls = dialog();
        tap(150, 364);
        assertEquals(0, bowls.getResult());
    }

    @Test
    public void messageDialogHitBoxes() throws Exception {
        start();
        GameProgress.addSlimePoints(1000);
        toShop();
        tap(W / 2, TABS);
        frames(300);
        // The right panel opens on the press, so no frames are stepped before dialog() reads it.
        tap(W - 48, 260); // the right panel opens on the press
        Dialog panel = dialog();
        // A tap on OK during the fade-in is ignored and leaves the result at 0.
        tap(CX - 150, CY + 56); // OK before fade-in
        assertEquals(0, panel.getResult());
        frames(700);
        // right of OK, above OK, between, left of cancel, below cancel
        for (float[] p : new float[][] {{156, 456}, {90, 390}, {240, 456}, {324, 456}, {390, 522}}) {
            tap(p[0], p[1]);
            assertEquals(p[0] + "," + p[1], 0, panel.getResult());
        }
        // Cancel gives 2, closes the panel and leaves trophy 0 unbought.
        tap(452, 518); // cancel's corner
        assertEquals(2, panel.getResult());
        frames(700);
        assertNull(dialog());
        assertEquals(0, GameProgress.getTrophies()[0].getLevel());
        tap(W - 48, 260);
        frames(700);
        panel = dialog();
        // OK gives 1 at its corner, which is level with cancel's corner.
        tap(28, 394); // OK's corner, level with cancel's
        assertEquals(1, panel.getResult());
    }

    /* -- helpers -- */

    private void toMenu() {
        // 1200 frames let the splash wheel settle before the tap that opens the menu.
        frames(1200); // the splash wheel settles
        tap(240, 464);
        frames(1200);
    }

    private void toShop() {
        stage().setScene(new ShopScene(stage()));
        frames(600);
    }

    /**
     * Opens the right panel on the current item, confirms with OK and checks that the panel has
     * closed.
     */
    private void buyThroughRightPanel() {
        tap(W - 48, 260);
        frames(700);
        assertTrue(dialog() instanceof MessageDialog);
        tap(CX - 150, CY + 46);
        frames(700);
        assertNull(dialog());
    }

    private Dialog openBowls() {
        // Tapping the coin counter opens the bowl menu; 1000 frames let it fade in fully.
        tap(W - 90, 45); // the coin counter
        frames(1000);
        assertTrue(dialog() instanceof BowlMenu);
        return dialog();
    }

    /**
     * The drag is split into two moves, and 500 frames let the wheel settle on its new item.
     */
    private void drag(float fromX, float toX, float y) {
        touch(ACTION_DOWN, fromX, y);
        touch(ACTION_MOVE, (fromX + toX) / 2, y);
        touch(ACTION_MOVE, toX, y);
        touch(ACTION_UP, toX, y);
        frames(500);
    }

    private Dialog dialog() {
        return this.<com.lorlarex.libs.artenus.ui.c>scene().currentDialog();
    }

    /**
     * The layers field is read on the declared type, so any scene that has it can be scanned.
     */
    private List<Object> nodes() throws Exception {
        List<Object> all = new ArrayList<>();
        for (Collection<?> layer : (Collection<?>[]) field(com.lorlarex.libs.artenus.ui.c.class, "layers", scene()))
            all.addAll(layer);
        return all;
    }

    private List<String> texts() throws Exception {
        List<String> texts = new ArrayList<>();
        for (Object node : nodes())
            if (node instanceof TextSprite)
                texts.add(((TextSprite) node).getText());
        return texts;
    }

    private TextSprite text(String value) throws Exception {
        for (Object node : nodes())
            if (node instanceof TextSprite && ((TextSprite) node).getText().equals(value))
                return (TextSprite) node;
        throw new AssertionError("no text " + value);
    }

    private List<Integer> wheelFrames() throws Exception {
        List<Integer> frames = new ArrayList<>();
        for (Object node : nodes())
            if (node instanceof WheelMenu)
                for (Sprite item : ((WheelMenu) node).getItems())
                    frames.add(((ImageSprite) item).getFrame());
        return frames;
    }

    private String str(int id) {
        return stage().getResources().getString(id);
    }

    private String[] arr(int id) {
        return stage().getResources().getStringArray(id);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Class<?> owner, String name, Object target) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(target);
    }
}
