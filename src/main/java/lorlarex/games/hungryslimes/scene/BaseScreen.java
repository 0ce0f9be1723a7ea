/*
 * Common scene base that wraps the library scene with helpers for layering sprites, a right-hand
 * column of buttons, corner top and back buttons, titles, a sky background and message panels. A
 * press that starts on one of these buttons belongs to that button until release, and every other
 * touch goes on to the library scene. Closed dialogs are turned into MenuEvent objects for
 * subclasses, which override onMenuEvent and onRightButtonClicked. Subclasses build their sprites
 * in onEnter and then call super.onEnter, as AchievementsScreen, GameOverScreen and
 * HighScoresScreen do.
 */
package lorlarex.games.hungryslimes.scene;

import lorlarex.games.hungryslimes.demo.R;
import lorlarex.games.hungryslimes.widgets.AnnounceBanner;
import lorlarex.games.hungryslimes.widgets.MessageDialog;
import lorlarex.games.hungryslimes.widgets.SpinningBackground;

import com.lorlarex.libs.artenus.ViewIds;
import com.lorlarex.libs.artenus.b.b_2;
import com.lorlarex.libs.artenus.graphics.PropertyEffect;
import com.lorlarex.libs.artenus.graphics.sprites.FrameGrid;
import com.lorlarex.libs.artenus.graphics.sprites.ImageSprite;
import com.lorlarex.libs.artenus.graphics.sprites.TextSprite;
import com.lorlarex.libs.artenus.rendering.TextureManager;
import com.lorlarex.libs.artenus.ui.Dialog;
import com.lorlarex.libs.artenus.ui.MenuEvent;
import com.lorlarex.libs.artenus.ui.Stage;
import com.lorlarex.libs.artenus.unified.UnifiedServices;

import java.util.ArrayList;

/**
 * Base of every scene: shared meshes, the announce overlay, the column of right buttons, the top
 * and back buttons, titles, backgrounds and message panels.
 */
public abstract class BaseScreen extends com.lorlarex.libs.artenus.ui.c {
	/**
	 * These grids are static, so every scene reuses the same grid objects for sprites cut from one
	 * sheet.
	 */
	public static final FrameGrid buttonMesh = new FrameGrid(128, 128, 8, 4);
	public static final FrameGrid basicMesh = new FrameGrid(128, 128, 4, 4);
	public static final FrameGrid perkMesh = new FrameGrid(128, 128, 6, 5);

	protected final Stage stage;
	protected final AnnounceBanner overlay;
	private final ArrayList<ImageSprite> rightButtons = new ArrayList<ImageSprite>();
	private ImageSprite topButton, backButton;
	private boolean rightPanelEnabled = true;
	// the button a touch went down on: a right button's index, or -1 for the top and back buttons
	private int pressedButton = NONE;
	/**
	 * NONE is -2 so that it cannot collide with -1 (top or back button) or with any right-button
	 * index from 0 upward.
	 */
	private static final int NONE = -2;

	public BaseScreen(Stage stage) {
		super(stage);
		this.stage = stage;
		overlay = new AnnounceBanner(this);
	}

	public void addLayer(b_2 node, int layer) {
		a(node, layer);
	}

	public void removeSprite(b_2 node) {
		b(node);
	}

	/* -- right buttons -- */
	public void addRightButton(int frame) {
		ImageSprite button = new ImageSprite(R.raw.buttons, buttonMesh);
		button.setFrame(frame);
		button.setScale(0.6f);
		rightButtons.add(button);
		placeRightButtons();
		addLayer(button, 2);
	}

	public void setButtonFrame(int index, int frame) {
		rightButtons.get(index).setFrame(frame);
	}

	public void removeRightButton(int index) {
		// Removing a button shifts the later buttons down one index, so click indices reported
		// afterwards follow the new order.
		removeSprite(rightButtons.remove(index));
		placeRightButtons();
	}

	public int getButtonCount() {
		return rightButtons.size();
	}

	/**
	 * Positions are recomputed after each add and remove so that indices and places stay in step.
	 * Button i sits 48 units in from the right edge at y = 260 + 96i, so the third button is at y
	 * 452.
	 */
	private void placeRightButtons() {
		for (int i = 0; i < rightButtons.size(); i++)
			rightButtons.get(i).setPosition(stage.getGLWidth() - 48, 260 + 96 * i);
	}

	/**
	 * Empty hook; subclasses that add right buttons override it to react to a press by index.
	 */
	protected void onRightButtonClicked(int index) {
	}

	/* -- top and back buttons: a tap acts as the back key -- */
	public void showTopButton(int frame) {
		// The top and back buttons share one spot, (48, 100), and hit testing reports either of
		// them as -1.
		topButton = cornerButton(frame);
	}

	public void setTopButtonFrame(int frame) {
		topButton.setFrame(frame);
	}

	public void showBackButton() {
		backButton = cornerButton(5);
	}

	private ImageSprite cornerButton(int frame) {
		ImageSprite button = new ImageSprite(R.raw.buttons, buttonMesh);
		button.setFrame(frame);
		button.setScale(0.6f);
		button.setPosition(48, 100);
		addLayer(button, 2);
		return button;
	}

	@Override
	public void touch(int action, float x, float y) {
		// A new press is claimed only when no dialog is open and input is enabled. Otherwise
		// pressedButton keeps its value, which is NONE between touches, and the touch falls
		// through to the library scene.
		if (action == 0 && currentDialog() == null && isInputEnabled())
			pressedButton = buttonAt(x, y);
		if (pressedButton == NONE) {
			super.touch(action, x, y);
			return;
		}
		// the whole touch belongs to the button it went down on
		if (action == 0) {
			if (pressedButton >= 0)
				onRightButtonClicked(pressedButton);
			else
				onBackPressed();
		} else if (action == 1)
			pressedButton = NONE;
	}

	/**
	 * Right buttons are tested first, in list order, so where one overlaps a corner button the
	 * right button wins.
	 */
	private int buttonAt(float x, float y) {
		for (int i = 0; i < rightButtons.size(); i++)
			if (hits(rightButtons.get(i), x, y))
				return i;
		if (hits(topButton, x, y) || hits(backButton, x, y))
			return -1;
		return NONE;
	}

	/**
	 * A hit is a square under 40 units from the sprite's position on each axis. A button at x 432
	 * takes x strictly between 392 and 472. A button that was never shown is null and is never
	 * hit.
	 */
	private static boolean hits(ImageSprite button, float x, float y) {
		return button != null && Math.abs(button.getPosition().x - x) < 40
				&& Math.abs(button.getPosition().y - y) < 40;
	}

	/* -- titles and backgrounds -- */
	public void showTitle(int textId, boolean centered) {
		TextSprite title = new TextSprite(TextureManager.getFont(R.raw.font_letters), 48);
		title.setText(stage.getResources().getString(textId));
		title.setColor(1, 0.8f, 0);
		if (centered)
			title.centerAt(stage.getGLWidth() / 2.0f, 150);
		else
			title.setPosition(30, 150);
		addLayer(title, 2);
	}

	public void showCenteredTitle(int textId) {
		showTitle(textId, true);
	}

	public void showSkyBackground() {
		addSkyBackground(false);
	}

	/** A sky over the whole stage; fading in when asked. */
	public void addSkyBackground(boolean fadeIn) {
		ImageSprite sky = new ImageSprite(R.drawable.bgf, new FrameGrid(512, 512, 1));
		sky.setPosition(stage.getGLWidth() / 2.0f, stage.getGLHeight() / 2.0f);
		// Scaling by the longer stage side over the 512-unit texture makes the square image cover
		// the whole stage. On an 800-unit-tall stage the scale is 800 / 512 = 1.5625.
		sky.setScale(Math.max(stage.getGLWidth(), stage.getGLHeight()) / 512.0f);
		sky.setColor(0.55f, 0.75f, 1.0f);
		if (fadeIn)
			sky.setEffect(new PropertyEffect(PropertyEffect.ALPHA, 0, 1, 4, 4));
		addLayer(sky, 0);
	}

	public void addSpinningSprite() {
		showDialog(new SpinningBackground(this), false);
	}

	/* -- panels -- */
	public void showLeftPanel(String message) {
		new MessageDialog(this, message, false).show();
	}

	public void showRightPanel(String message) {
		// While the right panel is disabled, its message is dropped rather than queued.
		if (rightPanelEnabled)
			new MessageDialog(this, message, true).show();
	}

	public void enableRightPanel(boolean enabled) {
		rightPanelEnabled = enabled;
	}

	/** A panel that waits for the game services; their answer closes it. */
	public void showLoadingPanel() {
		showLeftPanel(stage.getResources().getString(R.string.loading));
	}

	public void showBottomAd() {
		UnifiedServices.getInstance().showBannerAd(stage.getRootView().findViewById(ViewIds.adLayout));
	}

	/* -- lifecycle -- */
	@Override
	public boolean onBackPressed() {
		// Only an open dialog can take the back key here, and its c() result is returned.
		// Subclasses that get false go on to their own navigation.
		Dialog dialog = currentDialog();
		return dialog != null && dialog.c();
	}

	@Override
	public void onDialogClosed(Dialog dialog) {
		// Every dialog closed in these scenes has to be an a_2, or this cast throws
		// ClassCastException.
		onDialogResult((com.lorlarex.libs.artenus.ui.a_2) dialog);
	}

	public void onDialogResult(com.lorlarex.libs.artenus.ui.a_2 dialog) {
		onMenuEvent(new MenuEvent(dialog.e()));
	}

	public void onMenuEvent(MenuEvent event) {
	}

	@Override
	public void loadAssets() {
		// releaseTextures names the same three resources, so the two lists need to change
		// together.
		TextureManager.loadTextures(R.raw.buttons, R.drawable.grid, R.drawable.bgf);
	}

	@Override
	public void releaseTextures() {
		TextureManager.unloadTextures(R.raw.buttons, R.drawable.grid, R.drawable.bgf);
	}
}
