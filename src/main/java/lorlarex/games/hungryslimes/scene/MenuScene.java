/*
 * Runs the main menu: a WheelMenu of six icons whose chosen item, reported through onMenuSelected,
 * either starts a mode (optionally via HowToPlayScene) or opens the shop, achievements or high
 * score screen. onUpdate advances the wheel each frame, tints six indicator dots by highlight,
 * cross-fades the item label when the selection changes, hides the play button while star hunt is
 * locked and fades or blinks the perk badge. As sign-in listener for service 2 it keeps the
 * sign-in button frame, control icon pulse and high score label in step with the session; onEnter
 * calls it once to sync the initial state.
 */
package lorlarex.games.hungryslimes.scene;

import android.content.res.Resources;

import lorlarex.games.hungryslimes.settings.GameProgress;
import lorlarex.games.hungryslimes.demo.R;

import com.lorlarex.libs.artenus.graphics.PropertyEffect;
import com.lorlarex.libs.artenus.graphics.sprites.FrameGrid;
import com.lorlarex.libs.artenus.graphics.sprites.ImageSprite;
import com.lorlarex.libs.artenus.graphics.sprites.TextSprite;
import com.lorlarex.libs.artenus.rendering.Font;
import com.lorlarex.libs.artenus.rendering.PulseFilter;
import com.lorlarex.libs.artenus.rendering.TextureManager;
import com.lorlarex.libs.artenus.services.GameServices;
import com.lorlarex.libs.artenus.services.SignInListener;
import com.lorlarex.libs.artenus.sound.SoundManager;
import com.lorlarex.libs.artenus.linked.Color;
import com.lorlarex.libs.artenus.linked.Vector2;
import com.lorlarex.libs.artenus.ui.Stage;
import com.lorlarex.libs.artenus.ui.WheelMenu;
import com.lorlarex.libs.artenus.ui.WheelMenuListener;
import com.lorlarex.libs.artenus.unified.GameHub;
import com.lorlarex.libs.artenus.unified.Store;
import com.lorlarex.libs.artenus.unified.UnifiedServices;

/**
 * Main menu with a wheel of game modes, the shop, achievements and high
 * scores.
 */
public final class MenuScene extends BaseScreen implements SignInListener,
		WheelMenuListener {

	private WheelMenu menuWheel;
	/**
	 * Index whose label is currently shown; lags behind the wheel's selection until the old label
	 * has faded out.
	 */
	private int selectedIndex;
	private int selectedPerk;
	private boolean perkAffordable;
	private ImageSprite achievementBadge;
	/**
	 * Badge visibility from 0 to 0.8, raised or lowered at 4 per second in onUpdate.
	 */
	private float badgeFade = 0;
	/**
	 * Either 1 or 0; multiplies badgeFade so the badge can blink without losing its fade level.
	 */
	private float badgeBlink = 1;
	private long lastBlinkTime;
	private TextSprite labelText;
	private ImageSprite signInButton;
	private ImageSprite playButton;
	/**
	 * Six indicator dots, one per wheel item, tinted each frame by that item's highlight.
	 */
	private ImageSprite[] choiceButtons = new ImageSprite[6];
	private ImageSprite controlIcon;
	/**
	 * Prepared label text per wheel item, in wheel order; entry 5 is rewritten by onSignInChanged.
	 */
	private String[] labels = new String[6];

	public MenuScene(Stage stage) {
		super(stage);

		stage.setBlur(0);
		selectedPerk = GameProgress.getSelectedPerk();
		// perkAffordable is true when the current slime points cover the cost of the selected perk; the
		// badge then stays lit instead of blinking. The selected perk must be a valid index into
		// getPerks().
		perkAffordable = GameProgress.getSlimePoints() >= GameProgress
				.getPerks()[selectedPerk].cost.getValue();
		lastBlinkTime = System.currentTimeMillis();
		showBottomAd();
	}

	// update control icon according to sign-in state
	private void updateControlIcon(GameServices session) {
		// Scale is reset first so the icon sits at full size whenever the pulse effect is removed
		// on sign-in.
		controlIcon.setScale(1.0f);
		if (session.isSignedIn(2)) {
			controlIcon.setEffect(null);
		} else {
			controlIcon.setEffect(new PropertyEffect(PropertyEffect.SCALE, 1, 0.94f, 8, 0));
		}
	}

	// show label instantly on right position
	private void showLabel(int index) {
		labelText.setText(labels[index]);
		// Recentred after every setText because the label's width changes with the text.
		labelText.centerAt(stage.getGLWidth() / 2.0f, 600);
	}
	
	@Override
	public final void onEnter() {
		// pulse
		final PulseFilter pulse = new PulseFilter(4, 6, 0.35f);

		final Font font = TextureManager.getFont(R.raw.font_letters);
		final Resources res = stage.getContext().getResources();
		final FrameGrid iconGrid = new FrameGrid(256, 256, 4, 2);

		if (GameProgress.isMusicEnabled()) {
			SoundManager.playMusic("theme.ogg");
		}

		showSkyBackground();

		// logo
		final ImageSprite logo = new ImageSprite(R.drawable.splash,
				new FrameGrid(512, 512, 1));
		logo.setPosition(stage.getGLWidth() / 2.0f, 355.0f);
		logo.setRotation(3.0f);
		addLayer(logo, 1);

		// frames of the menu icons
		final int[] iconFrames = { 5, 4, 6, 1, 0, 3 };

		// game services session
		final GameServices session = UnifiedServices.getInstance().getGameServices();
		final boolean loggedIn = session.isSignedIn(2);
		session.setSignInListener(this);

		// label strings
		final int[] labelIds = new int[] { R.string.label_timechal,
				R.string.label_survival, R.string.label_starhunt,
				R.string.title_slimeshop, R.string.title_achievements,
				loggedIn ? R.string.title_highscores
						: R.string.title_highscores2 };
		final float xOffset = stage.getGLWidth() / 2.0f;

		// menu wheel
		menuWheel = new WheelMenu(this, new Vector2(
				stage.getGLWidth() / 2.0f, 355.0f), 220, 680);

		// add easing
		menuWheel.setEasing(250.0f);
		menuWheel.setListener(this);

		// perk badge
		achievementBadge = new ImageSprite(R.raw.achperk, perkMesh);
		achievementBadge.setPosition(xOffset, 520.0f);
		achievementBadge.setScale(0.5f);
		achievementBadge.setAlpha(0);
		// The badge is created in every case because onUpdate sets its alpha and scale each frame,
		// but it is only drawn when a perk is selected; frame is perk + 25, so perk 2 uses frame
		// 27.
		if (selectedPerk > 0) {
			achievementBadge.setFrame(selectedPerk + 25);
			achievementBadge.setFilter(pulse);
			addLayer(achievementBadge, 2);
		}

		// play button over the wheel
		playButton = new ImageSprite(R.raw.buttons, buttonMesh);
		playButton.setFrame(4);
		playButton.setEffect(new PropertyEffect(PropertyEffect.SCALE, 1.1f, 1f, 25, 0));
		playButton.setAlpha(0.0f);
		playButton.setPosition(stage.getGLWidth() / 2.0f, 345.0f);
		addLayer(playButton, 2);

		// choice labels
		labelText = new TextSprite(font, 40);
		labelText.setAlpha(0.0f);
		labelText.setFilter(pulse);
		addLayer(labelText, 2);

		// menu items
		for (int i = 0; i < 6; i++) {
			ImageSprite icon = new ImageSprite(R.drawable.bigbuttons, iconGrid);
			icon.setFrame(iconFrames[i]);
			// Items are laid out 220 apart starting at the screen centre, the same spacing as the
			// 220 passed to the WheelMenu.
			icon.setPosition(i * 220 + xOffset, 355.0f);
			icon.setScale(0.80f);
			icon.setAlpha(0.75f);
			icon.setFilter(pulse);
			menuWheel.addItem(icon);

			// button
			choiceButtons[i] = new ImageSprite(R.raw.buttons, buttonMesh);
			choiceButtons[i].setFrame(15);
			// Dots are 28 apart and centred: i = 0 sits at centre − 70, i = 5 at centre + 70.
			choiceButtons[i].setPosition(28.0f * (i - 2.5f) + xOffset, 680.0f);
			choiceButtons[i].setColor(0, 0, 0);
			addLayer(choiceButtons[i], 2);
			labels[i] = Font.prepareText(res.getString(labelIds[i]));
		}

		// start at the second item
		menuWheel.select(1);
		// Taken from the wheel so onUpdate sees no change at first and simply fades the label in
		// from alpha 0.
		selectedIndex = menuWheel.getSelected();

		// sign in/out button
		if (session.isAvailable(2)) {
			signInButton = new ImageSprite(R.raw.signin,
					new FrameGrid(160, 50, 1, 2));
			signInButton.setFrame(loggedIn ? 1 : 0);
			signInButton.setFilter(pulse);
			signInButton.setScale(0.25f);

			// With Store.GOOGLE the button moves 60 left and the control icon takes the spot 75
			// right of centre.
			if (UnifiedServices.getInstance().getStore() == Store.GOOGLE) {
				// leave room for the control icon
				signInButton
						.setPosition(stage.getGLWidth() / 2.0f - 60, 40);
			} else {
				signInButton.setPosition(stage.getGLWidth() / 2.0f, 40);
			}

			signInButton.setEffect(new PropertyEffect(PropertyEffect.SCALE, 0.20f, 1.0f, 45, 7));
			addLayer(signInButton, 2);

			if (UnifiedServices.getInstance().getStore() == Store.GOOGLE) {
				// control icon
				controlIcon = new ImageSprite(R.drawable.ctrl,
						new FrameGrid(128, 64, 1, 1));
				controlIcon.setPosition(stage.getGLWidth() / 2.0f + 75, 40);
				controlIcon.setFilter(pulse);
				controlIcon.setTint(new Color("b1cc3a"));
				addLayer(controlIcon, 2);
				updateControlIcon(session);
			}
		}

		showLabel(selectedIndex);
		
		overlay.show();
		
		addSpinningSprite();

		// add how to play checkbox
		addRightButton(GameProgress.hasPerkFlag(1) ? 30 : 31);
		showBackButton();
		
		// grant bonus points when due
		if (GameProgress.recordDailyLogin()) {
			GameProgress.addSlimePoints(5);
			overlay.showScore(3, 5);
		}

		addLayer(menuWheel, 1);
		// Run with the current sign-in state so labels[5], the button frame and the control icon
		// match it, and achievements are reported when already signed in.
		onSignInChanged(loggedIn, 2);

		super.onEnter();
	}

	@Override
	public final void onUpdate(float deltaTime) {
		// The wheel is updated first so highlights and the selected index below reflect this
		// frame.
		menuWheel.update(deltaTime);
		for (int i = 0; i < 6; i++) {
			final float highlight = menuWheel.getHighlight(i);
			choiceButtons[i].setColor(highlight, highlight, highlight);
		}

		// label opacity
		final float opacity = labelText.getAlpha();
		final int newIndex = menuWheel.getSelected();
		// Star hunt (item 2) is locked while the first bonus has level 0; the play button is then
		// hidden and the label only fades up to 0.35.
		final boolean locked = (newIndex == 2)
				&& (GameProgress.getBonuses()[0].getLevel() == 0);

		if (locked) {
			playButton.setAlpha(0);
		} else {
			playButton.setAlpha(1);
		}

		// smooth changes for menu items
		if (selectedIndex != newIndex) {
			if (opacity > 0) {
				final float newOpacity = Math.max(0, opacity - deltaTime * 4);
				labelText.setAlpha(newOpacity);
				if (newOpacity == 0) {
					showLabel(newIndex);
					selectedIndex = newIndex;
				}
			}
		} else {
			float targetOpacity = locked ? 0.35f : 1.0f;
			if (opacity < targetOpacity) {
				labelText.setAlpha(Math.min(targetOpacity,
						opacity + deltaTime * 4));
			}
		}
		
		// blink perk badge
		if ((selectedPerk > 0) && ((newIndex == 1) || (newIndex == 2))) {
			if (badgeFade < 0.8f)
				badgeFade = Math.min(0.8f, badgeFade + deltaTime * 4);

			final long time = System.currentTimeMillis();
			if (perkAffordable) {
				badgeBlink = 1;
			} else if (time - lastBlinkTime > 1000) {
				// Switches badgeBlink between 1 and 0 once per second, which blinks the badge;
				// perkAffordable holds it at 1.
				badgeBlink = 1 - badgeBlink;
				lastBlinkTime = time;
			}
		} else {
			// Elsewhere the badge fades out; badgeBlink keeps its last value.
			badgeFade = Math.max(0, badgeFade - deltaTime * 4);
		}

		achievementBadge.setAlpha(badgeFade * badgeBlink);
		// Scale follows badgeFade, so the badge is at most 0.8 × 0.75 = 0.6.
		achievementBadge.setScale(badgeFade * 0.75f);

		overlay.update(deltaTime);
	}

	@Override
	protected final void onRightButtonClicked(int index) {
		// Same toggle as HowToPlayScene's button 1: flips perk flag 1 and sets frame 30 (on) or 31
		// (off).
		final boolean value = !GameProgress.hasPerkFlag(1);
		GameProgress.setPerkFlag(1, value);
		setButtonFrame(index, value ? 30 : 31);
	}

	@Override
	public void onSignInChanged(boolean success, int service) {
		// Any dialog still open is closed when the sign-in result arrives.
		if (currentDialog() != null) {
			currentDialog().close();
		}

		if (controlIcon != null) {
			updateControlIcon(UnifiedServices.getInstance().getGameServices());
		}

		if (signInButton != null) {
			signInButton.setFrame(success ? 1 : 0);
		}

		if (success) {
			GameProgress.reportAchievements();
		}

		// Only the stored text changes; the shown label picks it up the next time showLabel runs
		// for item 5.
		labels[5] = stage.getResources().getString(
				success ? R.string.title_highscores
						: R.string.title_highscores2);
	}

	@Override
	protected final void onTap(int action, float x, float y) {
		// sign in/out screen
		final GameServices session = UnifiedServices.getInstance().getGameServices();
		// The wheel receives every tap first, independent of the sign-in button check below.
		menuWheel.handleTap(action, x, y);
		if (signInButton != null) {
			if (action == 0) {
				final Vector2 vec = signInButton.getPosition();
				// The hit box is 200 wide and has no lower y bound, so any press above vec.y + 50
				// within that width counts. Only action 0 is checked.
				final boolean pressed = (x > vec.x - 100)
						&& (x < vec.x + 100) && (y < vec.y + 50);
				if (pressed) {
					showLoadingPanel();
					if (session.isSignedIn(2)) {
						session.signOut(2);
					} else {
						session.signIn(2);
					}
				}
			}
		}
	}

	@Override
	public void onScroll(int fromIndex, int toIndex) {
	}
	
	@Override
	public final boolean onBackPressed() {
		if (!super.onBackPressed()) {
			stage.setScene(new SplashScene(stage));
		}

		return true;
	}

	private void startMode(int mode) {
		// Perk flag 1 set routes through the instructions screen first; otherwise the game starts
		// directly.
		if (GameProgress.hasPerkFlag(1)) {
			stage.setScene(new HowToPlayScene(stage, mode));
		} else {
			stage.setScene(new GameScene(stage, mode));
		}
	}

	// selected item
	@Override
	public void onMenuSelected(int index) {
		final GameServices session = UnifiedServices.getInstance().getGameServices();
		final GameHub games = UnifiedServices.getInstance().getGameHub();

		// Wheel item to mode: item 0 starts mode 1, item 1 mode 0, item 2 mode 2, matching the
		// message order in HowToPlayScene.
		if (index == 0) {
			startMode(1);
		} else if (index == 1) {
			startMode(0);
		} else if (index == 2) {
			// star hunt stays locked while the first bonus is empty
			if (GameProgress.getBonuses()[0].getLevel() == 0) {
				showLeftPanel(stage.getResources().getString(
						R.string.message_needfull));
			} else {
				startMode(index);
			}
		} else if (index == 3) { // open shop menu
			stage.setScene(new ShopScene(stage));
		} else if (index == 4) {
			// open achievements
			if (session.isSignedIn(2)) {
				games.showAchievements();
			} else {
				stage.setScene(new AchievementsScreen(stage));
			}
		} else { // highscores
			if (session.isSignedIn(2)) {
				games.showLeaderboards();
			} else {
				stage.setScene(new HighScoresScreen(stage));
			}
		}
	}

	@Override
	public void loadAssets() { 
		TextureManager.loadTextures(R.raw.achperk, R.raw.signin);
	}
}
