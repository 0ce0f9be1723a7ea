/*
 * Draws one centered line per mode with its label and GameProgress.getBestScore, spaced 80 units
 * apart from y 320, under a sky background, title and back button. The back key returns to the
 * menu unless a dialog takes it.
 */
package lorlarex.games.hungryslimes.scene;

import lorlarex.games.hungryslimes.demo.R;
import lorlarex.games.hungryslimes.settings.GameProgress;

import com.lorlarex.libs.artenus.graphics.sprites.TextSprite;
import com.lorlarex.libs.artenus.rendering.Font;
import com.lorlarex.libs.artenus.rendering.TextureManager;
import com.lorlarex.libs.artenus.ui.Stage;

/**
 * Shows the best score of each game mode.
 */
public final class HighScoresScreen extends BaseScreen {

	public HighScoresScreen(Stage stage) {
		super(stage);
	}

	@Override
	public void onEnter() {
		final Font font = TextureManager.getFont(R.raw.font_letters);
		// modes 0 survival, 1 time challenge, 2 star hunt
		final int[] labels = { R.string.label_survival, R.string.label_timechal, R.string.label_starhunt };
		showSkyBackground();
		showCenteredTitle(R.string.title_highscores2);
		// The bound 3 matches the length of the labels array; mode 2, the last, lands at y 480.
		for (int mode = 0; mode < 3; mode++) {
			TextSprite line = new TextSprite(font, 32);
			line.setText(Font.prepareText(stage.getResources().getString(labels[mode])
					+ ": " + GameProgress.getBestScore(mode)));
			line.centerAt(stage.getGLWidth() / 2.0f, 320 + 80 * mode);
			addLayer(line, 1);
		}
		showBackButton();
		super.onEnter();
	}

	@Override
	public boolean onBackPressed() {
		if (!super.onBackPressed())
			stage.setScene(new MenuScene(stage));
		return true;
	}
}
