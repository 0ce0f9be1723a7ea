/*
 * Settles a finished game in the constructor, before anything is drawn. The score is added to the
 * slime points, the coin count replaces the mode's best when higher, and the level index goes to
 * setHighestLevel. onEnter then draws four centered lines with the results. A released tap or the
 * back key leads to the menu.
 */
package lorlarex.games.hungryslimes.scene;

import android.content.res.Resources;

import lorlarex.games.hungryslimes.demo.R;
import lorlarex.games.hungryslimes.settings.GameProgress;
import lorlarex.games.hungryslimes.settings.LevelStats;

import com.lorlarex.libs.artenus.graphics.sprites.TextSprite;
import com.lorlarex.libs.artenus.rendering.Font;
import com.lorlarex.libs.artenus.rendering.TextureManager;
import com.lorlarex.libs.artenus.ui.Stage;

/**
 * Shows the results of a game, banks the slime points it earned and keeps the records. A tap or
 * back leads to the menu.
 */
public final class GameOverScreen extends BaseScreen {
	private final LevelStats stats;
	private final int time;

	public GameOverScreen(Stage stage, LevelStats stats) {
		super(stage);
		this.stats = stats;
		time = stats.getElapsedSeconds();
		GameProgress.addSlimePoints(stats.getScore());
		// The comparison is strictly greater, so an equal coin count leaves the stored best alone:
		// a best of 40 and 40 coins writes nothing.
		if (stats.getCoins() > GameProgress.getBestScore(stats.mode))
			GameProgress.setBestScore(stats.mode, stats.getCoins());
		GameProgress.setHighestLevel(stats.levelIndex);
	}

	@Override
	public void onEnter() {
		final Resources res = stage.getResources();
		showSkyBackground();
		showCenteredTitle(R.string.title_gameover);
		addLine(res.getString(R.string.label_score) + ": " + stats.getCoins(), 300);
		// levelIndex is zero-based, so the first level shows as 1.
		addLine(res.getString(R.string.label_level) + ": " + (stats.levelIndex + 1), 360);
		addLine(res.getString(R.string.label_time) + ": " + LevelStats.formatTime(time), 420);
		addLine(res.getString(R.string.label_earned) + ": " + stats.getScore(), 480);
		super.onEnter();
	}

	private void addLine(String text, float y) {
		final Font font = TextureManager.getFont(R.raw.font_letters);
		TextSprite line = new TextSprite(font, 30);
		line.setText(Font.prepareText(text));
		line.centerAt(stage.getGLWidth() / 2.0f, y);
		addLayer(line, 1);
	}

	@Override
	protected void onTap(int action, float x, float y) {
		// Only action 1, the release, leaves the screen, so the press alone does nothing.
		if (action == 1)
			stage.setScene(new MenuScene(stage));
	}

	@Override
	public boolean onBackPressed() {
		if (!super.onBackPressed())
			stage.setScene(new MenuScene(stage));
		return true;
	}
}
