/*
 * Builds the achievement list each time the scene is entered. It draws one text line per
 * achievement, placed downward under the title, gold when GameProgress reports the achievement
 * owned and grey otherwise. The back key closes any open dialog first and otherwise returns to the
 * menu.
 */
package lorlarex.games.hungryslimes.scene;

import lorlarex.games.hungryslimes.demo.R;
import lorlarex.games.hungryslimes.settings.Achievement;
import lorlarex.games.hungryslimes.settings.GameProgress;

import com.lorlarex.libs.artenus.graphics.sprites.TextSprite;
import com.lorlarex.libs.artenus.rendering.Font;
import com.lorlarex.libs.artenus.rendering.TextureManager;
import com.lorlarex.libs.artenus.ui.Stage;

/**
 * Lists every achievement with its description and reward; owned ones are lit.
 */
public final class AchievementsScreen extends BaseScreen {

	public AchievementsScreen(Stage stage) {
		super(stage);
	}

	@Override
	public void onEnter() {
		final Font font = TextureManager.getFont(R.raw.font_small);
		final Achievement[] all = Achievement.loadAll(stage.getContext());
		showSkyBackground();
		showCenteredTitle(R.string.title_achievements);
		// hasAchievement is asked with the array index, so each line's colour follows the
		// achievement at that position. Line i sits at y 200 + 26i, so the fourth line (i = 3) is
		// at y 278.
		for (int i = 0; i < all.length; i++) {
			String text = all[i].getTitle() + " - " + all[i].getDescription();
			if (all[i].getReward() != null)
				text += " (" + all[i].getReward() + ")";
			TextSprite line = new TextSprite(font, 14);
			line.setText(text);
			line.setPosition(20, 200 + 26 * i);
			if (GameProgress.hasAchievement(i))
				line.setColor(1, 0.8f, 0);
			else
				line.setColor(0.5f, 0.5f, 0.5f);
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
