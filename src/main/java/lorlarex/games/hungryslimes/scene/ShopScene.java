/*
 * Runs the shop screen, with three sections: perks (index 0), trophies (1) and bonuses (2).
 * onEnter builds every sprite and then calls selectSection(0), so selectSection and the refresh
 * methods rely on onEnter having run first. Taps on a section header call selectSection, which
 * refills the item wheel and points the shared shopItems array at that section's items. In the
 * perk section, tapping a wheel item equips that perk and leaves the scene; in the other sections
 * the right-hand button leads to a purchase. onUpdate animates the headers and redraws the coin
 * counter when the static balanceDirty flag is set.
 */
package lorlarex.games.hungryslimes.scene;

import android.content.res.Resources;

import lorlarex.games.hungryslimes.settings.GameProgress;
import lorlarex.games.hungryslimes.settings.ShopItem;
import lorlarex.games.hungryslimes.demo.R;
import lorlarex.games.hungryslimes.widgets.BowlMenu;

import com.lorlarex.libs.artenus.graphics.PropertyEffect;
import com.lorlarex.libs.artenus.graphics.sprites.ImageSprite;
import com.lorlarex.libs.artenus.graphics.sprites.LineSprite;
import com.lorlarex.libs.artenus.graphics.sprites.Sprite;
import com.lorlarex.libs.artenus.graphics.sprites.TextSprite;
import com.lorlarex.libs.artenus.graphics.sprites.FrameGrid;
import com.lorlarex.libs.artenus.linked.Vector2;
import com.lorlarex.libs.artenus.rendering.Font;
import com.lorlarex.libs.artenus.rendering.PulseFilter;
import com.lorlarex.libs.artenus.rendering.TextureManager;
import com.lorlarex.libs.artenus.sound.SoundManager;
import com.lorlarex.libs.artenus.ui.MenuEvent;
import com.lorlarex.libs.artenus.ui.Stage;
import com.lorlarex.libs.artenus.ui.WheelMenu;
import com.lorlarex.libs.artenus.unified.AppStore;
import com.lorlarex.libs.artenus.unified.UnifiedServices;

/**
 * Shop scene. Displays perks, trophies and bonuses.
 */
public final class ShopScene extends BaseScreen {
    /**
     * Starts at -1 so that the first selectSection(0) passes its index != selectedIndex check and
     * builds the wheel; after that it holds 0, 1 or 2.
     */
    private int selectedIndex = -1;
    /**
     * Static, so requestBalanceRefresh can raise it without an instance; onUpdate consumes and
     * clears it, and onEnter clears it because the counter is built from the current balance
     * there.
     */
    private static boolean balanceDirty = false;
    /**
     * Cleared when the coin store is opened by tapping the counter; nothing in this class sets it
     * back to true.
     */
    private static boolean showBuyButton = true;

    private WheelMenu itemWheel;
    private ImageSprite priceIcon;
    private ImageSprite buyButton;
    private TextSprite costLabel;
    private TextSprite descriptionLabel;
    private TextSprite selectLabel;
    private TextSprite itemNameLabel;
    private TextSprite coinCounter;
    private TextSprite priceLabel;
    
    /**
     * Indexed by section and filled in onEnter; onUpdate reads all three entries every frame.
     */
    private Sprite[] sectionLabels = new Sprite[3];
    private LineSprite[] sectionBars = new LineSprite[3];
    /**
     * Created lazily in selectSection and kept for the scene's lifetime, so switching back to a
     * section reuses the same grid.
     */
    private FrameGrid perkTexture, trophyTexture;
    /**
     * Items of the active section; the wheel's selected index is used directly as an index into
     * this array.
     */
    private ShopItem[] shopItems;

    /**
     * Creates a new <code>ShopScene</code> object. 
     * 
     * @param stage Instance of the main <code>Stage</code> obejct.
     */
    public ShopScene(Stage stage) {
        super(stage);
        // The blur is cleared and the right panel enabled once, at construction.
        this.stage.setBlur(0.0f);
        enableRightPanel(true);
    }

    /**
     * Does nothing when the section is already active. Otherwise it clears the previous section's
     * state (its labels, buy button and price), empties the wheel and refills it. Perks get the
     * cost row and the select prompt; trophies and bonuses get a price centred under the wheel.
     */
    private void selectSection(int index) {
        if (index != selectedIndex) {
            removeSprite(selectLabel);
            removeSprite(costLabel);

            // Button 0 is the buy button added by refreshItemInfo; it is removed so that it does
            // not carry over into the new section.
            if (getButtonCount() > 0)
                removeRightButton(0);
            
            priceIcon.setAlpha(0.0f);
            priceLabel.setText("");
            selectedIndex = index;
            itemWheel.clear();
            
            if (index == 0) {
                PulseFilter itemParams = 
                        new PulseFilter(2, 3, 0.35f);
                shopItems = GameProgress.getPerks();
                // costLabel is shown only for perks; the removal at the top of this method takes
                // it away again on the next switch.
                addLayer(costLabel, 1);
                
                if (perkTexture == null)
                    perkTexture = new FrameGrid(128, 128, 6);
                
                for (int i = 0; i < shopItems.length; ++i) {
                    ImageSprite sprite = new ImageSprite(R.raw.achperk, perkMesh);
                    // Perk frames are offset by 25 in the atlas, so perk i uses frame i + 25; the
                    // third perk, for example, uses frame 27.
                    sprite.setFrame(i + 25);
                    sprite.setFilter(itemParams);
                    itemWheel.addItem(sprite);
                }
                
                // The wheel is set back to the equipped perk before refreshPerkInfo reads
                // getSelected.
                itemWheel.select(GameProgress.getSelectedPerk());
                // The price sits on the cost row (same y as costLabel): the icon at 150 units from
                // the right edge, the label 20 units further left.
                priceIcon.setPosition(stage.getGLWidth() - 150, costLabel.getPosition().y);
                priceLabel.setPosition(stage.getGLWidth() - 170, costLabel.getPosition().y);
                descriptionLabel.setColor(0.867f, 0.777f, 0.692f);
                refreshPerkInfo();
                // Added after the refresh; onUpdate drives its alpha from then on.
                addLayer(selectLabel, 1);
            } else {
                PulseFilter itemParams = 
                        new PulseFilter(2, 3, 0.35f);
                
                if (index == 1) {
                    shopItems = GameProgress.getTrophies();
                    
                    if (trophyTexture == null)
                        trophyTexture = new FrameGrid(168, 256, 4);
                    
                    for (int i = 0; i < shopItems.length; ++i) {
                        ImageSprite sprite = new ImageSprite(R.drawable.trophies, trophyTexture);
                        // Trophy i takes frame i, so the wheel order matches the order of
                        // GameProgress.getTrophies().
                        sprite.setFrame(i);
                        sprite.setFilter(itemParams);
                        itemWheel.addItem(sprite);
                    }
                } else {
                    shopItems = GameProgress.getBonuses();
                    // The bonus section adds a single sprite, frame 5 of the big-button sheet,
                    // however many entries getBonuses returns.
                    ImageSprite sprite = new ImageSprite(
                            R.drawable.bigbuttons, 
                            new FrameGrid(256, 256, 3, 2));
                    sprite.setFrame(5);
                    sprite.setFilter(itemParams);
                    itemWheel.addItem(sprite);
                }
                
                priceIcon.setPosition(stage.getGLWidth() / 2.0f, 700);
                priceLabel.setPosition(stage.getGLWidth() / 2.0f - 20, 700);
                // Restores the icon that was hidden at the start of the switch.
                priceIcon.setAlpha(1.0f);
                refreshItemInfo();
            }
        }
    }
    
    /**
     * Instructs the scene to refresh the balance label next time
     * an update iteration is performed.
     */
    public static void requestBalanceRefresh() {
        balanceDirty = true;
    }

    /**
     * Shows the wheel's current item for the trophy and bonus sections: its name, an owned or
     * not-owned line, its price and whether it can be bought. Buying is offered only for unowned
     * items the balance can cover.
     */
    private void refreshItemInfo() {
        int index = itemWheel.getSelected();
        Resources res = stage.getContext().getResources();
        ShopItem item = shopItems[index];
        itemNameLabel.setText(item.name);
        itemNameLabel.centerAt(stage.getGLWidth() / 2.0f, 600);
        itemNameLabel.setColor(1, 0.8f, 0);
        priceLabel.setText(String.valueOf(item.cost));
        descriptionLabel.setText(res.getString(item.getLevel() > 0 ? R.string.label_owned : R.string.label_nowned));
        descriptionLabel.centerAt(stage.getGLWidth() / 2.0f, 640);

        // Example: cost 300 with balance 450 and level 0 adds the button if none is shown; with
        // balance 200 an existing button is removed. The button-count checks stop repeated
        // refreshes from adding the button twice.
        if (item.getLevel() == 0 && 
                GameProgress.getSlimePoints() >= item.cost.getValue()) {
            if (getButtonCount() < 1)
                addRightButton(25);
        } else if (getButtonCount() > 0)
            removeRightButton(0);

        if (item.getLevel() > 0) {
            descriptionLabel.setColor(0.2f, 0.8f, 0.275f);

            // In the trophy section, owning trophy 0 or trophy 1 unlocks achievement 16 or 17; the
            // notice appears only when the unlock call returns true.
            if (selectedIndex == 1) {
                if (index == 0) {
                    if (GameProgress.unlockAchievement(16))
                        overlay.showAchievement(16);
                } else if (index == 1) {
                    if (GameProgress.unlockAchievement(17))
                        overlay.showAchievement(17);
                }
            }
        } else
            descriptionLabel.setColor(0, 0, 0);
        
        priceLabel.setText(String.valueOf(item.cost));
    }

    /**
     * The perk version shows the item's description instead of ownership, placed higher (y 550 and
     * 600, not 600 and 640). It leaves the buy button alone, because perks are chosen rather than
     * bought here.
     */
    private void refreshPerkInfo() {
        int index = itemWheel.getSelected();
        ShopItem item = shopItems[index];
        itemNameLabel.setText(item.name);
        itemNameLabel.centerAt(stage.getGLWidth() / 2.0f, 550);
        itemNameLabel.setColor(1, 0.8f, 0);
        descriptionLabel.setText(item.description);
        descriptionLabel.centerAt(stage.getGLWidth() / 2.0f, 600);
        priceLabel.setText(String.valueOf(item.cost));
        costLabel.setAlpha(1.0f);
        priceIcon.setAlpha(1.0f);
    }

    @Override
    public void onEnter() {
        // Builds every sprite that selectSection and the refresh methods use. That is why
        // selectSection(0) and super.onEnter() come last.
        Font bigFont, smallFont;
        Resources res = stage.getContext().getResources();
        bigFont = TextureManager.getFont(R.raw.font_letters);
        smallFont = TextureManager.getFont(R.raw.font_small);
        PulseFilter itemParams = 
                new PulseFilter(2, 3, 0.35f);

        if (GameProgress.isMusicEnabled())
            SoundManager.playMusic("theme.ogg");

        showSkyBackground();
        showTitle(R.string.title_slimeshop, false);
        buyButton = new ImageSprite(R.raw.buttons, buttonMesh);
        buyButton.setFrame(4);
        buyButton.setRotation(-90.0f);
        buyButton.setPosition(stage.getGLWidth() - 55, 80);
        buyButton.setScale(0.5f);
        buyButton.setEffect(new PropertyEffect(PropertyEffect.Y, 110, 100, 25, 0));
        // The buy button appears only while the store is available and the coin store has not yet
        // been opened. showBuyButton is static, so it stays hidden for later ShopScene instances.
        if (UnifiedServices.getInstance().getStore().isAvailable() && showBuyButton)
            addLayer(buyButton, 2);
        costLabel = new TextSprite(bigFont, 26);
        costLabel.setColor(1.0f, 0.9f, 0.8f);
        costLabel.setText(res.getString(R.string.label_costperplay) + ":");
        costLabel.setPosition(64, 700);

        selectLabel = new TextSprite(bigFont, 50);
        selectLabel.setEffect(
                new PropertyEffect(PropertyEffect.SCALE, 60, 50, 25, 0));
        selectLabel.setText(res.getString(R.string.label_select));

        descriptionLabel = new TextSprite(smallFont, 25);
        
        // Hidden at the start; onUpdate fades it in while the wheel rests on a perk other than the
        // equipped one.
        selectLabel.setAlpha(0.0f);

        itemWheel = new WheelMenu(
                this, 
                new Vector2(stage.getGLWidth() / 2, 420),
                200, 600);
        itemWheel.setItemSpacing(200);
        addLayer(itemWheel, 1);

        String points = String.valueOf(GameProgress.getSlimePoints());
        coinCounter = new TextSprite(bigFont, 52);
        coinCounter.setText(points);
        // Right-aligns the counter: x = width - text width - 82. With a width of 1280 and text 100
        // units wide, x is 1098. onUpdate and onMenuEvent use the same formula.
        coinCounter.setPosition(stage.getGLWidth() - bigFont.measureText(points, 52) - 82, 45);
        coinCounter.setColor(1.0f, 0.8f, 0);
        addLayer(coinCounter, 2);
        
        balanceDirty = false;
        
        ImageSprite backButton = new ImageSprite(R.raw.buttons, buttonMesh);
        backButton.setFrame(5);
        backButton.setPosition(stage.getGLWidth() - 40, 45);
        backButton.setRotation(15.0f);
        backButton.setScale(0.75f);
        backButton.setEffect(new PropertyEffect(PropertyEffect.SCALE, 0.85f, 0.75f, 10, 0));
        addLayer(backButton, 2);

        for (int i = 0; i < 3; ++i) {
            TextSprite label = new TextSprite(bigFont, 32);
            label.setText(res.getStringArray(R.array.shop_sections)[i]);
            // The headers are centred at about 1/6, 1/2 and 5/6 of the width; for i = 1, 0.1667 +
            // 0.3333 gives 0.5.
            label.centerAt(stage.getGLWidth() * (0.1667f + (i / 3.0f)), 220);
            label.setFilter(itemParams);
            sectionLabels[i] = label;
            addLayer(label, 2);
            label.setAlpha(0.5f);
        }
        
        for (int i = 0; i < 3; ++i) {
            float x = stage.getGLWidth() * (0.1667f + (i / 3.0f));
            LineSprite bar = new LineSprite(
                    new Vector2(x - 96, 241), new Vector2(x + 96, 241), 6);
            bar.setFilter(itemParams);
            sectionBars[i] = bar;
            addLayer(bar, 2);
        }
        
        itemNameLabel = new TextSprite(bigFont, 32);
        addLayer(itemNameLabel, 1);

        addLayer(descriptionLabel, 1);
        priceIcon = new ImageSprite(R.drawable.price, new FrameGrid(128, 64, 1));
        addLayer(priceIcon, 2);
        priceLabel = new TextSprite(smallFont, 25);
        priceLabel.setColor(0.85f, 0.35f, 0);
        addLayer(priceLabel, 2);
        overlay.show();
        addSpinningSprite();
        showBackButton();
        selectSection(0);
        super.onEnter();
    }

    @Override
    public final void onUpdate(float delta) {
        for (int i = 0; i < 3; ++i) {
            float opacity = sectionLabels[i].getAlpha();

            if (i == selectedIndex) {
                if (opacity < 1.0f)
                    sectionLabels[i].setAlpha(Math.min(1.0f, opacity + delta));
                sectionBars[i].setThickness(6);
            } else {
                if (opacity > 0.5f)
                    sectionLabels[i].setAlpha(Math.max(0.5f, opacity - delta));
                sectionBars[i].setThickness(2);
            }
        }
        
        if (balanceDirty) {
            String points = String.valueOf(GameProgress.getSlimePoints());
            coinCounter.setText(points);
            coinCounter.setPosition(stage.getGLWidth() - 
                    coinCounter.getFont().measureText(points, 52) - 82, 45);
            balanceDirty = false;
        }
        
        if (selectedIndex == 0) {
            selectLabel.centerAt(stage.getGLWidth() / 2, 425);

            // The select prompt fades out while the wheel rests on the equipped perk and fades in
            // otherwise.
            if (itemWheel.getSelected() == GameProgress.getSelectedPerk())
                selectLabel.setAlpha(Math.max(0.0f, selectLabel.getAlpha() - delta));
            else
                selectLabel.setAlpha(Math.min(1.0f, selectLabel.getAlpha() + delta));
        }

        try {
            itemWheel.update(delta);
        } catch (Exception ex) { }
        
        overlay.update(delta);
    }
    
    @Override
    protected void onRightButtonClicked(int index) {
        // The "xx" placeholder in the message is replaced with the selected item's cost.
        showRightPanel(stage.getResources().getString(R.string.message_buy).
                replace("xx", String.valueOf(shopItems[
                        itemWheel.getSelected()].cost)));
    }

    @Override
    public void onMenuEvent(MenuEvent event) {
        int action = event.getAction();
        UnifiedServices interactions = UnifiedServices.getInstance();
        AppStore shop = interactions.getStore();

        // Action 1 buys the selected item if it is unowned: level 1, the cost taken from the
        // balance, then a refresh that hides the buy button now that the level is above zero.
        // Actions 1001 to 1003 start store purchases whose product ids are built from "04", "08"
        // and "15".
        if (action == 1) {
            ShopItem item = shopItems[itemWheel.getSelected()];

            if (item.getLevel() == 0) {
                item.upgrade(1);
                GameProgress.addSlimePoints(-item.cost.getValue());
                refreshItemInfo();
            }
        } else if (action == 1001)
            shop.purchase(GameProgress.productId("04"));
        else if (action == 1002)
            shop.purchase(GameProgress.productId("08"));
        else if (action == 1003)
            shop.purchase(GameProgress.productId("15"));

        // The counter is redrawn after every menu event, whatever the action.
        String points = String.valueOf(GameProgress.getSlimePoints());
        coinCounter.setText(points);
        coinCounter.setPosition(stage.getGLWidth() - 
                coinCounter.getFont().measureText(points, 52) - 82, 45);
    }
    
    @Override
    protected void onTap(int action, float x, float y) {
        // Each header's hit box is 150 units wide and spans y 181 to 229; a hit switches section
        // and returns, so the wheel never sees that tap.
        for (int i = 0; i < 3; ++i) {
            float centerX = stage.getGLWidth() * (0.1667f + (i / 3.0f));
            
            if (x > centerX - 75 && x < centerX + 75 &&
                    y > 181 && y < 229) {
                selectSection(i);
                return;
            }
        }
        
        if (itemWheel.handleTap(action, x, y)) {
            // In the perk section, a tap the wheel handles equips that perk, plays a coin sound
            // and leaves the shop.
            if (selectedIndex == 0) {
                SoundManager.playSound(R.raw.coin1);
                GameProgress.setSelectedPerk(itemWheel.getSelected());
                onBackPressed();
            }
        }
        
        // For action 1 the item info is refreshed for the active section. The coin counter hit
        // area has no right bound: any x past 16 units left of the counter, within 24 units
        // vertically.
        if (action == 1) {
            Vector2 p = coinCounter.getPosition();

            if (selectedIndex == 0)
                refreshPerkInfo();
            else
                refreshItemInfo();

            // Tapping the coin counter opens the coin store when it is available.
            if (x > p.x - 16 && 
                    y > p.y - 24 && y < p.y + 24 && 
                    UnifiedServices.getInstance().getStore().isAvailable()) {
                new BowlMenu(this).show();
                removeSprite(buyButton);
                showBuyButton = false;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // When the base class does not consume the back press, the scene returns to the main menu;
        // returning true in both cases marks the press as handled.
        if (!super.onBackPressed())
            stage.setScene(new MenuScene(stage));

        return true;
    }

    @Override
    public void releaseTextures() {
        TextureManager.unloadTextures(R.raw.achperk,
                R.drawable.spbowl,
                R.drawable.trophies,
                R.drawable.price);
    }
}
