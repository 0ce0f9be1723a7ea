/*
 * Sets up the engine, the unified services and saved progress in onCreate, then hands later events
 * to the stage or to GameProgress. Store callbacks reach this activity because it registers itself
 * as the store listener, and prices and purchases pass straight to GameProgress. Back, pause and
 * resume go to the stage first. The platform's back handling runs only when the stage reports that
 * it did not take the key.
 */
package lorlarex.games.hungryslimes;

import android.app.Activity;
import android.os.Bundle;

import lorlarex.games.hungryslimes.scene.SplashScene;
import lorlarex.games.hungryslimes.settings.GameProgress;

import com.lorlarex.libs.artenus.Engine;
import com.lorlarex.libs.artenus.LayoutIds;
import com.lorlarex.libs.artenus.ViewIds;
import com.lorlarex.libs.artenus.sound.SoundManager;
import com.lorlarex.libs.artenus.ui.Stage;
import com.lorlarex.libs.artenus.unified.Inventory;
import com.lorlarex.libs.artenus.unified.Purchase;
import com.lorlarex.libs.artenus.unified.StoreListener;
import com.lorlarex.libs.artenus.unified.UnifiedServices;

/**
 * The launcher: starts the engine and the services, then shows the splash scene on the stage.
 */
public final class GameActivity extends Activity implements StoreListener {
	private Stage stage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Engine.init(this);
		UnifiedServices.init(this);
		// GameProgress has to be initialised before the sound setting below is read from it.
		GameProgress.init(this);
		SoundManager.setSoundVolume(GameProgress.isSoundEnabled() ? 1 : 0);
		UnifiedServices.getInstance().getStore().setStoreListener(this);
		setContentView(LayoutIds.game_layout);
		stage = (Stage) findViewById(ViewIds.gameStage);
		stage.setScene(new SplashScene(stage));
	}

	@Override
	public void onPricesLoaded(Inventory inventory) {
		GameProgress.loadPrices(inventory);
	}

	@Override
	public void onPurchaseComplete(Purchase purchase) {
		GameProgress.grantPurchase(purchase);
	}

	@Override
	public void onBackPressed() {
		if (!stage.onBackPressed())
			super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stage.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		stage.onResume();
	}
}
