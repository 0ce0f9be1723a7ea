/*
 * Title screen shown before the menu. A grid wheel slides down to the screen centre and spins,
 * with eight rays orbiting it and a play button fading in over it; onUpdate drives all of this
 * each frame. onTap marks the wheel pressed when a touch falls inside a 200×200 box around it, and
 * action 1 inside that box moves to MenuScene. Four right buttons toggle sound, toggle music and
 * open two external pages; back exits the engine unless the base class consumes it.
 */
package lorlarex.games.hungryslimes.scene;

import android.content.Intent;
import android.net.Uri;

import lorlarex.games.hungryslimes.settings.GameProgress;
import lorlarex.games.hungryslimes.demo.R;

import com.lorlarex.libs.artenus.Engine;
import com.lorlarex.libs.artenus.graphics.PropertyEffect;
import com.lorlarex.libs.artenus.graphics.sprites.FrameGrid;
import com.lorlarex.libs.artenus.graphics.sprites.ImageSprite;
import com.lorlarex.libs.artenus.rendering.PulseFilter;
import com.lorlarex.libs.artenus.sound.SoundManager;
import com.lorlarex.libs.artenus.linked.Vector2;
import com.lorlarex.libs.artenus.ui.Dialog;
import com.lorlarex.libs.artenus.ui.Stage;
import com.lorlarex.libs.artenus.unified.Store;
import com.lorlarex.libs.artenus.unified.UnifiedServices;

/**
 * Title screen shown at program start. Tapping the spinning wheel opens the
 * menu.
 */
public final class SplashScene extends BaseScreen {
	/**
	 * Null until onEnter builds it; onTap checks for that.
	 */
	private ImageSprite wheel = null;
	private ImageSprite playButtons;
	private boolean wheelPressed = false;
	private ImageSprite[] rays = new ImageSprite[8];
	/**
	 * Shared base angle in radians for all rays; each ray adds its own π/4 offset.
	 */
	private float rayAngle = 0;

	public SplashScene(Stage stage) {
		super(stage);
		stage.setBlur(0.0f);
		showBottomAd();
	}

	@Override
	public void onEnter() {
		// pulse
		final PulseFilter pulse = new PulseFilter(6, 8, 0.35f);

		// start background music
		if (GameProgress.isMusicEnabled()) {
			SoundManager.playMusic("theme.ogg");
		} else {
			SoundManager.playMusic(null);
		}

		addSkyBackground(true);
		
		// background
		ImageSprite backLayer = new ImageSprite(R.drawable.bgf,
				new FrameGrid(512, 512, 1));
		backLayer.setScale(1.172f);
		backLayer.setPosition(stage.getGLWidth() / 2.0f, stage.getGLHeight() - 299);
		addLayer(backLayer, 0);

		// title 
		final ImageSprite title = new ImageSprite(R.raw.logo,
				new FrameGrid(512, 512, 1));
		title.setPosition(stage.getGLWidth() / 2.0f, 285);
		title.setFilter(new PulseFilter(2.4f, 3.2f, 0.35f));
		addLayer(title, 0);
		
		// spinning grid wheel
		wheel = new ImageSprite(R.drawable.grid, new FrameGrid(128, 128,
				1, 1, 512, 384));
		wheel.setPosition(stage.getGLWidth() / 2.0f, -64);
		wheel.setScale(1.5f);
		// Slides the wheel's y from 64 to half the screen height + 64, the same height as the play
		// button.
		wheel.setEffect(new PropertyEffect(PropertyEffect.Y, 64, stage.getGLHeight() / 2.0f
				+ 64, 35, 6));
		wheel.setFilter(pulse);
		addLayer(wheel, 2);

		// play button
		playButtons = new ImageSprite(R.raw.buttons, buttonMesh);
		playButtons.setFrame(4);
		playButtons.setAlpha(0.0f);
		playButtons.setPosition(stage.getGLWidth() / 2.0f, stage.getGLHeight() / 2.0f
				+ 64);
		playButtons.setEffect(new PropertyEffect(PropertyEffect.SCALE, 0.85f, 0.75f, 15, 0));
		addLayer(playButtons, 2);

		// rays around the wheel
		for (int i = 0; i < rays.length; i++) {
			final ImageSprite ray = new ImageSprite(R.drawable.ray,
					new FrameGrid(256, 64, 1));
			ray.setScale(2.0f);
			ray.setAlpha(0.0f);
			rays[i] = ray;
			addLayer(ray, 1);
		}

		// sound, music and link buttons
		addRightButton(GameProgress.isSoundEnabled() ? 20 : 21);
		addRightButton(GameProgress.isMusicEnabled() ? 22 : 23);
		addRightButton(29);
		addRightButton(28);

		super.onEnter();
	}
	
	

	@Override
	public final void onUpdate(float deltaTime) {
		// fade in
		if (playButtons.getAlpha() < 1.0f) {
			playButtons.setAlpha(Math.min(1.0f,
					playButtons.getAlpha() + deltaTime));
		}

		// rays rotating around the wheel
		final Vector2 wheelPosition = this.wheel.getPosition();
		// Base angle grows 0.1 radian per second, so the rays take about 63 seconds per full turn.
		rayAngle += deltaTime / 10;
		for (int i = 0; i < 8; i++) {
			// rays are a quarter pi apart
			final float angle = rayAngle + 0.785398f * i;
			rays[i].setRotation(57.29579f * angle);
			rays[i].setPosition(wheelPosition.x
					+ (float) Math.cos(angle) * 300, wheelPosition.y
					+ (float) Math.sin(angle) * 300);

			// fade rays in up to their target alpha
			final float alpha = rays[i].getAlpha();
			// Even rays fade toward 0.2 and odd ones toward 0.1 at 0.2 per second, so even rays
			// take about a second; the last step can pass the target slightly.
			if (alpha < ((i % 2 == 0) ? 0.2f : 0.1f)) {
				rays[i].setAlpha(alpha + deltaTime / 5.0f);
			}
		}

		// spinning grid
		wheel.setRotation(wheel.getRotation() - deltaTime * 25);
		// While pressed the wheel grows toward 1.55 at 1 per second; otherwise it shrinks toward
		// 1.3, so the initial 1.5 settles down after the scene opens.
		if (wheelPressed) {
			if (this.wheel.getScale().x < 1.55f) {
				this.wheel.setScale(this.wheel.getScale().x + deltaTime);
			}
		} else {
			if (this.wheel.getScale().x > 1.3f) {
				this.wheel.setScale(this.wheel.getScale().x - deltaTime);
			}
		}
	}

	@Override
	protected void onRightButtonClicked(int index) {
		if (index == 0) {
			// Saves the new sound setting and applies it at once through the sound volume (1 or
			// 0); frames 20 and 21 show on and off.
			boolean value = !GameProgress.isSoundEnabled();
			GameProgress.setSoundEnabled(stage.getContext(), value);
			SoundManager.setSoundVolume(value ? 1 : 0);
			setButtonFrame(index, value ? 20 : 21);
		} else if (index == 1) {
			// Saves the music setting, then starts the theme or stops music with null; frames 22
			// and 23 show on and off.
			boolean value = !GameProgress.isMusicEnabled();
			GameProgress.setMusicEnabled(stage.getContext(), value);

			if (value) {
				SoundManager.playMusic("theme.ogg");
			} else {
				SoundManager.playMusic(null);
			}
			setButtonFrame(index, value ? 22 : 23);
		} else if (index == 2) {
			// Opens a fixed web page with an ACTION_VIEW intent; any exception, such as no
			// activity able to handle it, is ignored.
			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://pages.example/game/"));
				stage.getContext().startActivity(intent);
			} catch (Exception e) {
			}
		} else {
			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				// Builds a store listing link from this app's package name; with Store.AMAZON a
				// web link with the same package name replaces the market link.
				String url = "market://details?id="
						+ stage.getContext().getPackageName();

				if (UnifiedServices.getInstance().getStore() == Store.AMAZON) {
					url = "http://www.amazon.com/gp/mas/dl/android?p="
							+ stage.getContext().getPackageName();
				}
				intent.setData(Uri.parse(url));
				stage.getContext().startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onDialogClosed(Dialog dialog) {
		// Closing any dialog on this screen ends the process.
		System.exit(0);
	}

	@Override
	public void onTap(int action, float x, float y) {
		// check whether wheel is pressed
		if (wheel != null) {
			final Vector2 vec = wheel.getPosition();
			// Recomputed on every tap event, so a touch outside the box clears the pressed state
			// and lets the wheel shrink again.
			wheelPressed = (x > vec.x - 100) && (x < vec.x + 100)
					&& (y > vec.y - 100) && (y < vec.y + 100);

			// continue to menu
			if ((action == 1) && wheelPressed) {
				stage.setScene(new MenuScene(stage));
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		if (!super.onBackPressed()) {
			// Exits through the engine only when the base class did not consume the press.
			Engine.getInstance().exit();
		}

		return true;
	}
}
