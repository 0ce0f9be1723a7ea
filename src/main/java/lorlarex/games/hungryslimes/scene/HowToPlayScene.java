/*
 * Shows the instructions for one game mode before play starts. Two copies of the same 4×2 frame
 * grid loop four frames each on either side of a mode-specific message. A tap anywhere, or right
 * button 0, replaces the scene with a GameScene for the same mode. Right button 1 toggles perk
 * flag 1, the flag MenuScene.startMode reads to decide whether this screen is shown at all.
 */
package lorlarex.games.hungryslimes.scene;

import android.content.res.Resources;

import lorlarex.games.hungryslimes.settings.GameProgress;
import lorlarex.games.hungryslimes.demo.R;

import com.lorlarex.libs.artenus.graphics.sprites.AnimationMode;
import com.lorlarex.libs.artenus.graphics.sprites.FrameAnimation;
import com.lorlarex.libs.artenus.graphics.sprites.FrameGrid;
import com.lorlarex.libs.artenus.graphics.sprites.ImageSprite;
import com.lorlarex.libs.artenus.graphics.sprites.TextSprite;
import com.lorlarex.libs.artenus.rendering.Font;
import com.lorlarex.libs.artenus.rendering.TextureManager;
import com.lorlarex.libs.artenus.sound.SoundManager;
import com.lorlarex.libs.artenus.ui.Stage;

public final class HowToPlayScene extends BaseScreen {
	/**
	 * Selects the message in onEnter: 0 survival, 1 time challenge, 2 star hunt. Any other value
	 * throws ArrayIndexOutOfBoundsException there.
	 */
	private int mode;
	/**
	 * Set once a GameScene has been requested, so later taps or clicks on button 0 do nothing.
	 */
	private boolean navigating;

	public HowToPlayScene(Stage stage, int mode) {
		super(stage);
		navigating = false;
		showBottomAd();
		this.mode = mode;
	}

	@Override
	public void onEnter() {
		final FrameGrid guideGrid = new FrameGrid(256, 256, 4, 2);

		final Resources res = stage.getContext().getResources();
		final Font font = TextureManager.getFont(R.raw.font_letters);
		if (GameProgress.isMusicEnabled()) {
			SoundManager.playMusic("theme.ogg");
		} else {
			SoundManager.playMusic(null);
		}

		showSkyBackground();
		showCenteredTitle(R.string.title_howtoplay);
		
		// add guides
		ImageSprite guideTexture = new ImageSprite(R.drawable.guide, guideGrid);
		guideTexture.setPosition(175, 350);
		FrameAnimation guideBlink = new FrameAnimation(new int[] { 0, 1, 2, 3 }, AnimationMode.LOOP);
		guideBlink.setDuration(1000);
		guideTexture.setAnimation(guideBlink);
		addLayer(guideTexture, 0);

		guideTexture = new ImageSprite(R.drawable.guide, guideGrid);
		// Mirrors the first sprite: both sit 175 units in from their own screen edge at the same
		// height.
		guideTexture.setPosition(stage.getGLWidth() - 175, 350);
		guideBlink = new FrameAnimation(new int[] { 4, 5, 6, 7 }, AnimationMode.LOOP);
		guideBlink.setDuration(1000);
		// Starts on frame 4 so this sprite shows the second row of the grid (frames 4–7) from the
		// outset instead of frame 0.
		guideTexture.setFrame(4);
		guideTexture.setAnimation(guideBlink);
		addLayer(guideTexture, 0);
		
		// add text
		final TextSprite mainText = new TextSprite(font, 28);
		mainText.setText(res.getString(new int[] { 
				R.string.message_survival,
				R.string.message_timechal,
				R.string.message_starhunt }[mode]));
		mainText.centerAt(stage.getGLWidth() / 2.0f, 515);
		addLayer(mainText, 0);

		// background
		addSpinningSprite();

		// right buttons
		showBackButton();
		// Button 0 (frame 16) starts the game; button 1 shows frame 30 when perk flag 1 is set and
		// 31 when it is clear, matching the toggle in onRightButtonClicked.
		addRightButton(16);
		addRightButton(GameProgress.hasPerkFlag(1) ? 30 : 31);
		
		super.onEnter();
	}
	
	@Override
	public final void onUpdate(float deltaTime) {
	}

	@Override
	protected void onRightButtonClicked(int index) {
		if (index == 0) {
			if (!navigating) {
				stage.setScene(new GameScene(stage, mode));
				navigating = true;
			}
		} else {
			// Any index other than 0 flips perk flag 1 and swaps the button frame to match: 30 for
			// on, 31 for off.
			boolean value = !GameProgress.hasPerkFlag(1);
			GameProgress.setPerkFlag(1, value);
			setButtonFrame(index, value ? 30 : 31);
		}
	}
	
	@Override
	public void onTap(int action, float x, float y) {
		// The action and coordinates are ignored, so every touch event behaves like a click on
		// button 0.
		onRightButtonClicked(0);
	}

	
	@Override
	public boolean onBackPressed() {
		// Goes to MenuScene only when the base class did not consume the press; returns true
		// either way, so back never leaves the app from here.
		if (!super.onBackPressed()) {
			stage.setScene(new MenuScene(stage));
		}
		
		return true;
	}

	@Override
	public void loadAssets() {
		TextureManager.loadTextures(R.drawable.guide);
	} 
}
