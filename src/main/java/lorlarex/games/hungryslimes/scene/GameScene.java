/*
 * Runs the main play screen. onEnter lays out the field, HUD, walls and first player, and onLoad
 * sets started, which lets onUpdate run the per-frame rules. onTap aims the player slime with
 * applyDrag, which also launches a copy in previewScene to place the trajectory dots, and
 * releasing the drag launches it. The contact override a(cbody) handles merges, pops, bounce
 * sounds and loot pickups, while fireAt and onShot record blasts and coins that the next onUpdate
 * consumes. progress.mode picks the rules: 0 uses slots, 1 a countdown measured against slotCount,
 * 2 a stone count.
 */
package lorlarex.games.hungryslimes.scene;

import android.content.res.Resources;

import lorlarex.games.hungryslimes.settings.GameProgress;
import lorlarex.games.hungryslimes.settings.LevelLoader;
import lorlarex.games.hungryslimes.settings.LevelStats;
import lorlarex.games.hungryslimes.settings.ScriptConsole;
import lorlarex.games.hungryslimes.settings.SpawnEntry;
import lorlarex.games.hungryslimes.demo.R;
import lorlarex.games.hungryslimes.entities.Drifter;
import lorlarex.games.hungryslimes.entities.Entity;
import lorlarex.games.hungryslimes.entities.FadingBeams;
import lorlarex.games.hungryslimes.entities.HaloEffect;
import lorlarex.games.hungryslimes.entities.Platform;
import lorlarex.games.hungryslimes.entities.Slime;
import lorlarex.games.hungryslimes.entities.Stone;
import lorlarex.games.hungryslimes.entities.Wall;

import com.lorlarex.libs.artenus.b.b_2;
import com.lorlarex.libs.artenus.scripting.ConsoleActivity;
import com.lorlarex.libs.artenus.ui.Stage;

import java.util.Iterator;
import java.util.Random;

/**
 * The a(b_2, float) override is the per-update handler each score popup gets through lbl.a(this).
 * The a(cbody) override receives two colliding bodies, whose a and b fields are cast to Entity.
 */
public final class GameScene extends BaseScreen implements com.lorlarex.libs.artenus.b.a_2, com.lorlarex.libs.artenus.b.a.c {
	
	/**
	 * Assigned in the constructor, so it holds the most recently constructed scene.
	 */
	public static GameScene instance;
	
	/**
	 * Main player slime
	 */
	private Slime player;
	
	/**
	 * Player suspension rope
	 */
	private com.lorlarex.libs.artenus.b.b.g ropeBody = null;

	/**
	 * Set on launch; enables the player's body on the next update
	 */
	private boolean activateBodyPending;
	
	/**
	 * Score counter
	 */
	private com.lorlarex.libs.artenus.b.b.i coinCounter;
	
	/**
	 * Remaining stones or remaining time
	 */
	private com.lorlarex.libs.artenus.b.b.i scoreCounter;
	
	/**
	 * Level number
	 */
	private com.lorlarex.libs.artenus.b.b.i levelLabel;
	
	/**
	 * Shown while a tap-triggered powerup waits to be used, and blinked in onUpdate every 200 ms
	 * after launch.
	 */
	private com.lorlarex.libs.artenus.b.b.h tapLabel;
	
	/**
	 * Score value currently displayed by the counter
	 */
	private int shownCoins;
	
	/**
	 * Time of the last shot
	 */
	private long lastShotTime;
	
	/**
	 * Mode 0 holds one sprite per slot (4 or 6), mode 2 holds a single icon, and mode 1 leaves it
	 * unset.
	 */
	private com.lorlarex.libs.artenus.b.b.e[] slotSprites;
	
	/**
	 * Added in mode 0 when the last slot is used up, and passed to b() whenever a slot is
	 * regained.
	 */
	private com.lorlarex.libs.artenus.b.b.e slotGlow;
	
	/**
	 * Zero disables stone spawning in onUpdate. Set through setStoneRate.
	 */
	private float stoneRate;
	
	/**
	 * While paused, its c() value rises to at most 0.3 and is fed back times 358 through its
	 * one-argument a call.
	 */
	private com.lorlarex.libs.artenus.b.b.g pauseShade;
	
	/**
	 * Wind direction
	 */
	private float windSpeed;
	
	/**
	 * Wind force applied to the player
	 */
	private com.lorlarex.libs.artenus.linked.Vector2 windVector;
	
	/**
	 * Current wind indicator animation playback position
	 */
	private float windPhase;
	
	/**
	 * True once the scene resources have been loaded
	 */
	private boolean started;
	
	/**
	 * Passed to player.applyColor on every unpaused update.
	 */
	private com.lorlarex.libs.artenus.b.b.e background;
	
	/**
	 * Slot capacity in bounce mode, time limit in timed mode
	 */
	private int slotCount;
	
	/**
	 * Five indicator sprites animated in onUpdate only while windSpeed is non-zero.
	 */
	private com.lorlarex.libs.artenus.b.b.e[] windSprites;

	/**
	 * Level progress information
	 */
	private LevelStats progress;
	
	/**
	 * True if scene change is pending
	 */
	private boolean sceneChanging;
	
	/**
	 * Number of remaining level skips
	 */
	private int skipsLeft;
	
	/**
	 * Current scale factor
	 */
	private float scale;
	
	/**
	 * Tapping finger x location at the time of press
	 */
	private float touchX;
	
	/**
	 * Tapping finger y location at the time of press
	 */
	private float touchY;
	
	/**
	 * Left bound of the playing field
	 */
	private float leftEdge;
	
	/**
	 * Right bound of the playing field
	 */
	private float rightEdge;
	
	/**
	 * Surface altitude
	 */
	private float groundY;
	
	/**
	 * Rope bounce maximum offset
	 */
	private float ropeTargetHeight;
	
	/**
	 * Current rope bounce offset
	 */
	private float ropeHeight;
	
	/**
	 * True while a powerup is available to the player
	 */
	private boolean powerupActive;
	
	/**
	 * True if the player hit a side wall since the last shot
	 */
	private boolean bounced;
	
	/**
	 * Example slime used for drawing aiming line
	 */
	private Slime aimSlime;
	
	/**
	 * Selected perk
	 */
	private int perk;
	
	/**
	 * Loads and starts levels
	 */
	private LevelLoader levelLoader;
	
	/**
	 * Trajectory preview dots
	 */
	private com.lorlarex.libs.artenus.b.b.e[] trajectoryDots;
	
	/**
	 * Its frame index, read back with a(), minus 8 gives the powerup type 0 to 4 that onUpdate and
	 * a(cbody) switch on.
	 */
	private com.lorlarex.libs.artenus.b.b.e powerupSprite;
	
	/**
	 * Sits at the rope's left end. It exists only alongside ropeBody, and both are nulled together
	 * once the rope fades out.
	 */
	private com.lorlarex.libs.artenus.b.b.e boostGlow;
	
	/**
	 * Its position is copied to powerupSprite and comboSprite, so those two sit on it.
	 */
	private com.lorlarex.libs.artenus.b.b.e powerupGlow;
	
	/**
	 * Scene simulating the aiming preview
	 */
	private com.lorlarex.libs.artenus.ui.c previewScene;
	
	/**
	 * Shows frame 16 − boostCounter while a combo builds, and fades by 0.5 per second in onUpdate.
	 */
	private com.lorlarex.libs.artenus.b.b.e comboSprite;
	
	/**
	 * Used for coin sounds, stone positions, popup jitter and powerup choice.
	 */
	private Random random;

	/**
	 * Used only to pick the reward of a large loot pickup.
	 */
	private Random randomLoot;
	
	/**
	 * Marker drawn at the launch point (screen centre, groundY).
	 */
	private com.lorlarex.libs.artenus.b.b.e tapTarget;
	
	/**
	 * Number of explosion sounds still to play
	 */
	private int explosionCount;
	
	/**
	 * Number of shots in the current combo
	 */
	private int comboCount;
	
	/**
	 * Counts non-player slimes popped by spikes. startLevel resets it when the next level begins,
	 * and a value of 6 is checked for achievement 9.
	 */
	private int hitStreak;
	
	/**
	 * Set when any slime drops below the ground line, and read by the level milestone checks.
	 */
	private boolean failed;
	
	/**
	 * setStoneRate resets it, so the first stone comes a full interval after the rate is set.
	 */
	private long lastSpawnTime;
	
	/**
	 * Becomes true once slotsLeft has reached 0 in mode 0. Refilling to 4 slots afterwards unlocks
	 * achievement 12.
	 */
	private boolean slotsEmptied;
	
	/**
	 * True if player requested usage of powerup item by tapping 
	 */
	private boolean powerupRequested;
	
	/**
	 * 0 means no intro is pending. Otherwise it holds the moment the intro began, and onUpdate
	 * starts the next level 1250 ms later.
	 */
	private long introStartTime;
	
	/**
	 * Time of opening level slide
	 */
	private long bannerTime;
	
	/**
	 * True from a press on the launch area until release (or respawn).
	 */
	private boolean dragging;
	
	/**
	 * Banner caption. Its d() result gates both the banner fade in onUpdate and the skip button.
	 */
	private com.lorlarex.libs.artenus.b.b.i levelText;
	
	/**
	 * Applied to the player body on every unpaused update. Zeroed on spawn and replaced by powerup
	 * type 3.
	 */
	private com.lorlarex.libs.artenus.linked.Vector2 playerForce;
    	
	/**
	 * Timestamp of the last tapLabel toggle, so the label blinks every 200 ms.
	 */
	private long lastBlinkTime;
	
	private com.lorlarex.libs.artenus.b.b.e banner;
	
	private com.lorlarex.libs.artenus.b.b.e aimArrow;
	
	/**
	 * Grows by 2 per combo shot, so it goes 2, 4, 6. The next combo shot after it passes 5 grants
	 * a random powerup, and activatePowerup resets it to 0.
	 */
	private int boostCounter;
	
	/**
	 * 0 means no slowdown. Otherwise it is the start time, and the effect ends 10000 ms later.
	 */
	private long slowdownStart;
	
	/**
	 * −1 means no blast since the last update. fireAt sets it and onUpdate resets it at the end of
	 * the frame.
	 */
	private float blastX;
	
	private float blastY;
	
	/**
	 * Pause state toggled by the back button, separate from the system pause handled by onPause
	 * and onResume.
	 */
	private boolean paused;
	
	/**
	 * mode selects the rule set (0, 1 or 2) and is stored in progress.mode before any layout is
	 * built.
	 */
	public GameScene(Stage stage, int mode) {
		super(stage);
		
		previewScene = new com.lorlarex.libs.artenus.ui.c(stage);
		instance = this;
		windPhase = 0;
		touchX = -1;
		dragging = false;
		playerForce = new com.lorlarex.libs.artenus.linked.Vector2(0, 0);
		slowdownStart = 0;
		progress = new LevelStats();
		sceneChanging = false;
		blastX = -1;
		blastY = 0;
		groundY = 0;
		stoneRate = 0;
		started = false;
		bounced = false;
		ropeHeight = 1;
		ropeTargetHeight = 0;
		powerupActive = false;
		explosionCount = 0;
		shownCoins = -1;
		comboCount = 0;
		hitStreak = 0;
		windSpeed = 0;
		windVector = new com.lorlarex.libs.artenus.linked.Vector2(0, 0);
		failed = false;
		slotsEmptied = false;
		activateBodyPending = false;
		introStartTime = 0; // no level intro on start
		lastShotTime = 0;
		bannerTime = 0;
		skipsLeft = 5;
		powerupActive = false;
		powerupRequested = false;
		paused = false;
		perk = -2;
		windSprites = new com.lorlarex.libs.artenus.b.b.e[5];
		trajectoryDots = new com.lorlarex.libs.artenus.b.b.e[10];
		ropeBody = null;
		boostCounter = 0;
		slowdownStart = 0;
		started = false;
		random = new Random(System.currentTimeMillis());
		randomLoot = new Random(System.currentTimeMillis());
		sceneChanging = false;
		levelLoader = new LevelLoader();
		
		progress.mode = mode;
		// Achievements 3 to 7 each add 2 skips, so holding all five gives 5 + 10 = 15.
		for (int i = 0; i < 5; i++)
			if (GameProgress.hasAchievement(i + 3))
				skipsLeft += 2;
		
		b(false);
	}
	
	/**
	 * Spawns a new player and starts level
	 */
	private void spawnPlayer() {
		// −2 means the perk is not yet resolved. It is resolved only on the first spawn of the
		// scene, so the perk cost is charged once. Mode 1 always uses perk 0.
		if (perk == -2) {
			if (progress.mode == 1)
				perk = 0;
			else {
				perk = GameProgress.getSelectedPerk();
				if (perk > 0) {
					int cost = GameProgress.getPerks()[perk].cost.getValue();
					// Points must be strictly greater than the cost. With equal points the perk is
					// dropped and perk becomes -1.
					if (GameProgress.getSlimePoints() > cost)
						GameProgress.addSlimePoints(-cost);
					else
						perk = -1;
				}
			}
		}
		// The second argument is 2, or 3 when perk 4 is selected.
		player = new Slime(1, 2 | (perk == 4 ? 1 : 0));
		// The same centre point on groundY is where applyDrag places the preview slime and the aim
		// arrow.
		player.a(i_2.getGLWidth() / 2, groundY);
		addLayer(player, 0);
		if (dragging) {
			dragging = false;
		}
		com.lorlarex.libs.artenus.b.a.e body = player.getBody();
		body.b(false);
		bounced = false;
		playerForce.setZero();
		body.a(com.lorlarex.libs.artenus.b.a.g.DYNAMIC);
		// timeScale is static, so it applies to every Slime: 1000 normally, 1250 while a powerup
		// is available, and four times that (4000 or 5000) during a slowdown.
		Slime.timeScale = powerupActive ? 1250 : 1000;
		if (slowdownStart > 0)
			Slime.timeScale *= 4;
		b(tapTarget);
	}
	
	/**
	 * Clears the aiming preview after the player is launched
	 */
	private void launchSlime() {
		// Only a release that ends a drag goes on. onTap calls this right after player.launch().
		if (!dragging)
			return;
		for (com.lorlarex.libs.artenus.b.b.e e : trajectoryDots)
			b(e);
		aimArrow.f(0);
		tapTarget.b(0.4f);
		tapTarget.a(new com.lorlarex.libs.artenus.b.h(4, 0.4f, 0.9f, 50, 2));
		b(tapTarget);
		addLayer(tapTarget, 2);
		// Counts one shot per completed launch.
		progress.shots++;
		com.lorlarex.libs.artenus.f.a_2.a(R.raw.shoot);
		dragging = false;
	}
	
	/**
	 * Strength is drag length × 0.007, capped at 1.2, which corresponds to a drag of about 171
	 * units. Each component is then clipped to the capped length's projection on the drag angle,
	 * so direction is kept. Example: drag (−300, 0) gives 2.1, capped to 1.2, angle 0, and deltaX
	 * becomes −171.4.
	 */
	private void applyDrag(Slime player, float deltaX, float deltaY) {
		float str = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY) * 0.007f;
		if (str > 1.2f) 
			str = 1.2f;
		final float ang = (float) Math.atan2(-deltaY, -deltaX);
		// ang is taken from the negated drag, so it points the way the slime will be launched,
		// away from the finger.
		float limit = Math.abs(str / 0.007f * (float) Math.cos(ang));
		deltaX = Math.min(Math.abs(deltaX), limit) * Math.signum(deltaX);
		limit = Math.abs(str / 0.007f * (float) Math.sin(ang));
		deltaY = Math.min(Math.abs(deltaY), limit) * Math.signum(deltaY);
		// The arrow and preview are refreshed only when setDrag returns true.
		if (player.setDrag(deltaX, deltaY)) {
			// Helper image
			aimArrow.c(0.24f + str, 0.24f - str / 16);
			aimArrow.a(i_2.getGLWidth() / 2 - 54 * str * (float) Math.cos(ang), groundY - 54 * str * (float) Math.sin(ang));
			// 57.29579 converts the radian angle to degrees.
			aimArrow.e(ang * 57.29579f);
			aimArrow.f(1 - str / 8);
			// Preview bullet
			aimSlime.getBody().d(0, 0);
			aimSlime.markReady();
			aimSlime.a(i_2.getGLWidth() / 2, groundY);
			aimSlime.cancelAim();
			aimSlime.setDrag(deltaX, deltaY);
			aimSlime.launch();
			// Trajectory dots
			float maxAlpha = Math.max(0, str - 0.25f);
			// Each pass calls previewScene.b(0.05f) and then samples the preview slime, so dot i
			// shows its position after i + 1 calls. Alpha is (1 − i/10) × max(0, str − 0.25): a
			// drag with strength 0.25 or less shows no dots, and strength 1.2 gives 0.95 on the
			// first dot and 0.095 on the last.
			for (int i = 0; i < trajectoryDots.length; i++) {
				previewScene.b(0.05f);
				com.lorlarex.libs.artenus.linked.Vector2 pos = aimSlime.p();
				float ratio = (float) i / trajectoryDots.length;
				trajectoryDots[i].f((1 - ratio) * maxAlpha);
				trajectoryDots[i].a(pos.x, pos.y);
			}
		}
	}
	
	/**
	 * Builds the same four walls in either scene so the preview collides like the real field. It
	 * needs leftEdge, rightEdge and i.a_3, all of which onEnter sets first.
	 */
	private void addWalls(com.lorlarex.libs.artenus.ui.c scene, float screenWidth, float screenHeight) {
		scene.a(new Wall(0, 50 + screenHeight, 20, 0.5f));
		scene.a(new Wall(0, 1.62f * com.lorlarex.libs.artenus.b.a.i.a_3, 20, 0.5f));
		scene.a(new Wall(leftEdge, screenHeight / 2, 0.52f, 30));
		scene.a(new Wall(rightEdge, screenHeight / 2, 0.52f, 30));
	}

	
	/**
	 * Displays a floating score text at specified coordinates
	 */
	private void showScorePopup(int score, float x, float y) {
		// Font size grows with the score, min(54, 2 × score + 34): 1 gives 36, and 10 or more
		// gives 54. Uses levelLabel's font, so buildHud must have run.
		com.lorlarex.libs.artenus.b.b.i lbl = new com.lorlarex.libs.artenus.b.b.i(levelLabel.a(), Math.min(54, score * 2 + 34));
		lbl.a(String.valueOf(score));
		lbl.a(1, 0.85f, 0);
		lbl.a(x, y);
		// Hands this scene as the popup's handler, so a(b_2, float) below drives it every update.
		lbl.a((com.lorlarex.libs.artenus.b.a_2) this);
		lbl.f(0.75f);
		addLayer(lbl, 2);
	}
	
	/**
	 * Creates the HUD, the aiming preview dots and the powerup captions
	 */
	private void buildHud(float scale) {
		// Needs scale, leftEdge, rightEdge and groundY, which onEnter sets beforehand. The mode
		// branches decide which counters exist: scoreCounter is created only in modes 1 and 2.
		com.lorlarex.libs.artenus.b.b.e windSprite;
		for (int i = 0; i < windSprites.length; i++) {
			windSprite = new com.lorlarex.libs.artenus.b.b.e(R.raw.buttons, buttonMesh);
			windSprite.b(0);
			windSprite.f(0);
			windSprites[i] = windSprite;
			addLayer(windSprite, 2);
		}
		com.lorlarex.libs.artenus.c.b font = com.lorlarex.libs.artenus.c.f.c(R.raw.font_letters);
		Resources res = i_2.getContext().getResources();
		com.lorlarex.libs.artenus.c.d shadow = new com.lorlarex.libs.artenus.c.d(5, 6, 0.35f);
		
		// Creates trajectory dots
		for (int i = 0; i < trajectoryDots.length; i++) {
			trajectoryDots[i] = new com.lorlarex.libs.artenus.b.b.e(R.raw.buttons, buttonMesh);
			trajectoryDots[i].b(15);
			trajectoryDots[i].b(0.5f);
			trajectoryDots[i].f(0);
		}
		
		if (progress.mode == 0) {
			// slots and bounce treasures count
			slotCount = GameProgress.hasAchievement(12) ? 6 : 4;
			// slotCount is 6 with achievement 12, else 4, and slotsLeft starts full.
			progress.slotsLeft = slotCount;
			slotSprites = new com.lorlarex.libs.artenus.b.b.e[progress.slotsLeft];
			int[] slotOffsets = new int[]{0, 1, 2, 1, 0, 2};
			for (int i = 0; i < slotSprites.length; i++) {
				slotSprites[i] = new com.lorlarex.libs.artenus.b.b.e(R.raw.buttons, buttonMesh);
				slotSprites[i].b(scale);
				// i/3 puts slots 0 to 2 in the first row and 3 to 5 in the second, with a 4-unit
				// stagger per slot. Example: slot 4 sits at rightEdge − 107 × scale, y = 84 ×
				// scale.
				slotSprites[i].a(rightEdge - (slotOffsets[i] * 32 + 75) * scale, (36 + 32 * (i/3) + 4 * i) * scale);
				slotSprites[i].b(7);
				addLayer(slotSprites[i], 2);
			}
		} else if (progress.mode == 2) {
			slotSprites = new com.lorlarex.libs.artenus.b.b.e[1];
			slotSprites[0] = new com.lorlarex.libs.artenus.b.b.e(R.raw.buttons, buttonMesh);
			slotSprites[0].b(1);
			slotSprites[0].a(rightEdge - 142 * scale, 36 * scale);
			addLayer(slotSprites[0], 2);
			scoreCounter = new com.lorlarex.libs.artenus.b.b.i(font, (int)(38 * scale));
			scoreCounter.a(0.9f, 0.75f, 0f);
			scoreCounter.a(rightEdge - 110 * scale, 36 * scale);
			addLayer(scoreCounter, 2);
			// Mode 2 starts with 10 stones. This runs after scoreCounter is created because
			// addScore writes to it. Since 10 is neither 1 nor 5 and the total is not 0, no sound
			// plays and no game over occurs.
			addScore(10);
		} else {
			// time limit in seconds
			if (GameProgress.hasAchievement(10))
				slotCount = 480;
			else
				slotCount = 360;
			
			// Mode 1 gives 360 seconds, or 480 with achievement 10, and onUpdate counts down
			// against that.
			scoreCounter = new com.lorlarex.libs.artenus.b.b.i(font, (int)(36 * scale));
			scoreCounter.a(0.9f, 0.75f, 0f);
			scoreCounter.a(rightEdge - 150 * scale, 36 * scale);
			addLayer(scoreCounter, 2);
		}
		
		progress.reset();
		
		levelLabel = new com.lorlarex.libs.artenus.b.b.i(font, (int)(36 * scale));
		levelLabel.a(0.7f, 1, 0.8f);
		levelLabel.f(0.5f);
		levelLabel.a(shadow);
		addLayer(levelLabel, 2);
		
		coinCounter = new com.lorlarex.libs.artenus.b.b.i(font, (int)(59 * scale));
		coinCounter.a(i_2.getGLWidth() / 2, 78 * scale);
		coinCounter.a(shadow);
		addLayer(coinCounter, 2);

		// Slide-over level banner
		banner = new com.lorlarex.libs.artenus.b.b.e(R.drawable.grid, new com.lorlarex.libs.artenus.b.b.f(256, 128, 1, 1, 256, 384));
		banner.a(i_2.getGLWidth() / 2, i_2.getGLHeight() / 2);
		banner.a(new com.lorlarex.libs.artenus.c.d(4, 4, 0.35f));
		
		levelText = new com.lorlarex.libs.artenus.b.b.i(font, 42);
		levelText.a("");
		
		background = new com.lorlarex.libs.artenus.b.b.e(R.drawable.grid, basicMesh);
		background.b(0.85f);
		background.f(0);
		addLayer(background, 1);
		
		slotGlow = new com.lorlarex.libs.artenus.b.b.e(R.raw.buttons, buttonMesh);
		slotGlow.b(2);
		slotGlow.a(new com.lorlarex.libs.artenus.b.h(4, 0.85f, 1, 20, 0));
		slotGlow.b(scale);
		slotGlow.a(rightEdge - 110 * scale, 50 * scale);
		
		overlay.show();
		// "Score"
		com.lorlarex.libs.artenus.b.b.i scoreLbl = new com.lorlarex.libs.artenus.b.b.i(font, (int) (38 * scale));
		scoreLbl.a(com.lorlarex.libs.artenus.c.b.a(res.getString(R.string.label_score)));
		scoreLbl.b(i_2.getGLWidth() / 2, 37 * scale);
		scoreLbl.a(0.7f, 1, 0.8f);
		addLayer(scoreLbl, 2);
		
		// The skip button is shown only if skips remain.
		if (skipsLeft > 0)
			addRightButton(19);
		
		powerupGlow = new com.lorlarex.libs.artenus.b.b.e(R.drawable.grid, new com.lorlarex.libs.artenus.b.b.f(512, 64, 1, 1, 512, 320));
		powerupGlow.a(i_2.getGLWidth() / 2, 175 * scale);
		powerupGlow.f(0);
		
		powerupSprite = new com.lorlarex.libs.artenus.b.b.e(R.raw.buttons, buttonMesh);
		powerupSprite.a(powerupGlow.p());
		powerupSprite.f(0);
		
		comboSprite = new com.lorlarex.libs.artenus.b.b.e(R.drawable.grid, basicMesh);
		comboSprite.a(powerupGlow.p());
		comboSprite.a(1, 0.8f, 0);
		comboSprite.f(0);
		comboSprite.b(15);
		addLayer(comboSprite, 1);
		
		tapTarget = new com.lorlarex.libs.artenus.b.b.e(R.raw.buttons, buttonMesh);
		tapTarget.b(13);
		tapTarget.a(i_2.getGLWidth() / 2, groundY);
		com.lorlarex.libs.artenus.b.b.i tapLbl = new com.lorlarex.libs.artenus.b.b.i(font, 64);
		tapLbl.a(res.getString(R.string.label_tap));
		tapLbl.b(i_2.getGLWidth() / 2, i_2.getGLHeight() / 2);
		tapLabel = tapLbl;
		tapLabel.a(new com.lorlarex.libs.artenus.c.d(4, 6, 0.35f));
		
		// Mode 1 gets no rope, so ropeBody stays null and the rope fading in onUpdate and the rope
		// smash test in a(cbody) never run.
		if (progress.mode != 1) {
			ropeBody = new com.lorlarex.libs.artenus.b.b.g(new com.lorlarex.libs.artenus.linked.Vector2(0, 0), new com.lorlarex.libs.artenus.linked.Vector2(0, 0), 0);
			ropeBody.a(0.4f, 1, 0.4f);
			ropeBody.f(0);
			addLayer(ropeBody, 0);
			
			boostGlow = new com.lorlarex.libs.artenus.b.b.e(R.drawable.grid, new com.lorlarex.libs.artenus.b.b.f(64, 64, 1, 1, 448, 320));
			boostGlow.b(scale);
			boostGlow.f(0);
			addLayer(boostGlow, 2);
		}
		
		// A strip across the screen 52 units above the bottom, used as the pause shade.
		pauseShade = new com.lorlarex.libs.artenus.b.b.g(new com.lorlarex.libs.artenus.linked.Vector2(0, i_2.getGLHeight() - 52), new com.lorlarex.libs.artenus.linked.Vector2(i_2.getGLWidth(), i_2.getGLHeight() - 52), 0);
		pauseShade.f(0);
		pauseShade.a(0, 0, 0);
		addLayer(pauseShade, 2);
	}
	
	/**
	 * powerup is 0 to 4 and is stored as sprite frame 8 + powerup, which later code decodes by
	 * subtracting 8.
	 */
	private void activatePowerup(int powerup) {
		com.lorlarex.libs.artenus.f.a_2.a(R.raw.powerup);
		powerupActive = true;	
		powerupRequested = false;
		powerupSprite.b(1.2f);
		powerupSprite.f(0);
		powerupSprite.b(8 + powerup);
		powerupSprite.a(new com.lorlarex.libs.artenus.b.h(4, 1, 0.8f, 40, 1));
		powerupGlow.a(new com.lorlarex.libs.artenus.b.h(4, 1.2f, 1, 40, 1));
		// Type 2 works on contact in a(cbody) and needs no tap, so it gets no tap label.
		if (powerup != 2) {
			b(tapLabel);
			tapLabel.f(0);
			addLayer(tapLabel, 2);
		}
		b(powerupSprite);
		b(powerupGlow);
		addLayer(powerupGlow, 2);
		addLayer(powerupSprite, 2);
		boostCounter = 0;
		progress.powerupsGranted++;
	}

	private void addScore(int coins) {
		// The stone count never goes below 0. Only +1 and +5 play a coin sound, and any other
		// change that leaves 0 ends the game. Example: with 2 stones, addScore(−2) reaches 0 and
		// calls gameOver.
		progress.stonesCollected = Math.max(0, progress.stonesCollected + coins);
		if (coins == 1 || coins == 5)
			com.lorlarex.libs.artenus.f.a_2.a(random.nextInt(100) > 50 ? R.raw.coin1 : R.raw.coin2);
		else if (progress.stonesCollected == 0)
			gameOver();
		scoreCounter.a(String.valueOf(progress.stonesCollected));
	}
	
	/**
	 * Starts the given level, or ends the game if that level is locked
	 */
	private void startLevel(int level) {
		// Indices above 38 need achievement 16 and above 48 need achievement 17. Without them the
		// game ends instead of loading.
		if (level > 38 && GameProgress.hasAchievement(16) == false)
			gameOver();
		else if (level > 48 && GameProgress.hasAchievement(17) == false)
			gameOver();
		else {
			progress.levelIndex = level;
			clearBodies();
			// Levels below 30 pass true as the last argument with a 25% chance.
			levelLoader.startLevel(this, progress.levelIndex, scale, level < 30 && random.nextInt(100) < 25);
			levelLabel.a(String.valueOf(progress.levelIndex + 1));
			levelLabel.b(leftEdge + 89 * scale, 45 * scale);
			if (ropeBody != null) {
				// Levels 0 to 9 get a rope height of (10 − level) × 18 × scale, for example 180 ×
				// scale at level 0 and 18 × scale at level 9. From level 10 the target is 0 and
				// onUpdate fades the rope out.
				ropeTargetHeight = level > 9 ? 0 : Math.max(0, (10 - level)* 18) * scale;		
				// ropeHeight starts at 1 as a "not placed yet" marker, so the rope geometry is
				// only set here on the first level. Later levels reach the new limit through the
				// shrinking done in onUpdate.
				if (ropeHeight == 1) {
					ropeHeight = ropeTargetHeight;
					float length = ropeHeight + 46;
					// Example: with ropeHeight 180 the length is 226 and y = groundY − 80.
					float y = groundY + 33 - length / 2;
					ropeBody.a(new com.lorlarex.libs.artenus.linked.Vector2(leftEdge + 40 * scale, y), new com.lorlarex.libs.artenus.linked.Vector2(rightEdge - 40 * scale, y));
					ropeBody.a(length);
					boostGlow.a(leftEdge + 34 * scale, y - length / 2);
				}
			}
		}
	}
	
	/**
	 * Sets introStartTime, which makes onUpdate call startLevel(levelIndex + 1) after 1250 ms.
	 */
	private void showLevelIntro() {
		// levelIndex is the zero-based index of the current level, so the next level is shown as
		// index + 2.
		String text = com.lorlarex.libs.artenus.c.b.a(i_2.getResources().getString(R.string.label_level))
				+ " " + (progress.levelIndex + 2);
		com.lorlarex.libs.artenus.f.a_2.a(R.raw.levelup);
		// Also blocks stone spawns until the next level starts.
		introStartTime = System.currentTimeMillis();
		levelText.a(text);
		levelText.b(i_2.getGLWidth()/ 2, i_2.getGLHeight() / 2);
		banner.f(0);
		levelText.f(0);
		b(banner);
		b(levelText);
		addLayer(banner, 2);
		addLayer(levelText, 2);
		// Mode 2 charges 2 stones for each level transition, which can end the game through
		// addScore.
		if (progress.mode == 2)
			addScore(-2);
		i_2.setBlur(1 / 20f);
		clearBodies();
	}
	
	private void checkAchievements() {
		// Combines the stored slime points with this game's score. Example: 2800 stored plus 200
		// earned reaches 3000.
		if (GameProgress.getSlimePoints() + progress.getScore() >= 3000)
			if (GameProgress.unlockAchievement(18))
				overlay.showAchievement(18);
	}
	
	@Override
	public final void onEnter() {
		// Calls run in a fixed order: scale and edges before walls and HUD, groundY before
		// buildHud, buildHud before spawnPlayer because spawnPlayer uses tapTarget.
		final float gl_width = i_2.getGLWidth();
		final float gl_height = i_2.getGLHeight();
		// −1 marks the game as not started. The first update after onLoad then starts level 0.
		progress.levelIndex = -1;
		if (GameProgress.isMusicEnabled())
			com.lorlarex.libs.artenus.f.a_2.b("level.ogg");
		else
			com.lorlarex.libs.artenus.f.a_2.a((String) null);
		// The layout is designed for a height of 860 units with a 504-unit-wide field centred.
		// Example: height 1720 gives scale 2 and a field 1008 units wide.
		scale = gl_height / 860;
		leftEdge = gl_width / 2 - 252 * scale;
		rightEdge = gl_width / 2 + 252 * scale;
		// Set before the walls are built, since addWalls and the fall check in onUpdate both read
		// it.
		com.lorlarex.libs.artenus.b.a.i.a_3 = (int) (60 * scale);
		q().a(0, 9.8f);
		q().a(this);
		com.lorlarex.libs.artenus.b.b.e stageSprite = new com.lorlarex.libs.artenus.b.b.e(R.drawable.stage, new com.lorlarex.libs.artenus.b.b.f(512, 860, 1));
		stageSprite.a(gl_width / 2, gl_height / 2);
		stageSprite.b(scale);
		addLayer(stageSprite, 0);
		
		groundY = 745 * scale;
		
		buildHud(scale);
		
		aimArrow = new com.lorlarex.libs.artenus.b.b.e(R.drawable.grid, new com.lorlarex.libs.artenus.b.b.f(128, 128, 1, 1, 0, 384));
		aimArrow.a(new com.lorlarex.libs.artenus.c.d(2, 4, 0.25f));
		aimArrow.f(0);
		addLayer(aimArrow, 1);
		
		spawnPlayer();
		
		addWalls(this, gl_width, gl_height);
		
		// The preview scene gets the same walls and the same q().a(0, 9.8f) values as this scene,
		// so the dots follow the real flight.
		addWalls(previewScene, gl_width, gl_height);
		previewScene.q().a(0, 9.8f);
		aimSlime = new Slime(1, 6);
		previewScene.a(aimSlime);
		previewScene.a();

		showTopButton(26);
		super.onEnter();
	}
	
	@Override
	public final void onUpdate(float dt) {
		long now = System.currentTimeMillis();
		com.lorlarex.libs.artenus.b.a.e body = player.getBody();
		// Nothing runs until onLoad sets started.
		if (started) {
			if (progress.levelIndex < 0) {
				progress.levelIndex = 0;
				startLevel(0);
			}
			// With a target height of 0 the rope fades by 0.2 per second and is then dropped.
			// Otherwise it fades in to at most 0.1 and shrinks 30 units per second toward its
			// target. The glow uses 8 × the rope's alpha, for example 0.8 at 0.1.
			if (ropeBody != null) {
				float ropeAlpha = ropeBody.c();
				if (ropeTargetHeight == 0) {
					ropeAlpha = Math.max(0, ropeAlpha - dt / 5);
					if (ropeAlpha == 0) {
						b(ropeBody);
						b(boostGlow);
						ropeBody = null;
						boostGlow = null;
					} else {
						ropeBody.f(ropeAlpha);
						boostGlow.f(ropeAlpha * 8);
					}
				} else {
					ropeAlpha = Math.min(0.1f, ropeAlpha + dt / 5);
					if (ropeHeight > ropeTargetHeight) {
						ropeHeight = Math.max(ropeTargetHeight, ropeHeight - 30 * dt);
						float length = ropeHeight + 46;
						float y = groundY + 33 - length / 2;
						ropeBody.a(new com.lorlarex.libs.artenus.linked.Vector2(leftEdge + 40 * scale, y), new com.lorlarex.libs.artenus.linked.Vector2(rightEdge - 40 * scale, y));
						ropeBody.a(length);
						boostGlow.a(leftEdge + 34 * scale, y - length / 2);
					}
					ropeBody.f(ropeAlpha);
					boostGlow.f(ropeAlpha * 8);
				}
			}
			// The banner rises by dt per second up to 0.95, and bannerTime records when it got
			// there. After 1200 ms it falls by dt per second, and below 0.1 both parts go to b()
			// and the caption is emptied.
			if (levelText.d() == false) {
				float alpha = levelText.c();
				if (bannerTime == 0) {
					if (alpha < 0.95f) {
						levelText.f(alpha + dt);
						banner.f(alpha + dt);
					}
					else
						bannerTime = now;
				} else if (now - bannerTime > 1200) {
					if (alpha > 0.1f) {
						levelText.f(alpha - dt);
						banner.f(alpha - dt);
					} else {
						b(banner);
						b(levelText);
						levelText.a("");
						bannerTime = 0;
					}
				}
			}
			// The blur set by showLevelIntro (0.05) decays by 0.25 per second.
			if (i_2.getBlur() > 0)
				i_2.setBlur(i_2.getBlur() - dt / 4);
			
			if (comboSprite.c() > 0)
				comboSprite.f(Math.max(0, comboSprite.c() - dt / 2));
			
			// windPhase cycles from 0 to 1 every 2 seconds. Sprite alpha peaks at 0.25 when the
			// phase is 0.5. Sprites start 60 units in from the side matching the wind's sign and
			// rotate 0 or 180 accordingly.
			if (windSpeed != 0) {
				windPhase += dt/2;
				if (windPhase > 1)
					windPhase = 0;
				for (int i = 0; i < windSprites.length; i++) {
					final float x;
					if (windSpeed < 0) {
						x = 60 - windPhase * windSpeed * 200;
						windSprites[i].e(0);
					} else {
						x = i_2.getGLWidth() - 60 - windPhase * windSpeed * 200;
						windSprites[i].e(180);
					}
					windSprites[i].f(0.25f - Math.abs(windPhase - 0.5f) / 2);
					windSprites[i].a(x, (i + 1) * (groundY - 200) / 5 + 100);
				}
				body.a(windVector);
			}
			// The counter climbs one step per update toward the real coin total. It starts at −1,
			// so the first update shows 0.
			if (shownCoins < progress.getCoins()) {
				shownCoins++;
				coinCounter.a(String.valueOf(shownCoins));
				coinCounter.b(i_2.getGLWidth() / 2, 78 * scale);
			}
			
			overlay.update(dt);
			
			if (powerupActive) {
				float alpha = powerupSprite.c();
				if (alpha < 0.9f) {
					alpha = Math.min(0.9f, alpha + dt);
					powerupSprite.f(alpha);
					powerupGlow.f(alpha);
				}
				// The blink runs only after launch and only for powerups that need a tap, meaning
				// every type except 2.
				if (player.isDead())
					tapLabel.f(0);
				else if (player.isLaunched() && powerupSprite.a() - 8 != 2) {
					if (now - lastBlinkTime > 200) {
						tapLabel.f(1 - tapLabel.c());
						lastBlinkTime = now;
					}
				}
			} else {
				// An unavailable powerup fades at 4 per second, and its sprite and glow go to b()
				// once they reach 0.
				float alpha = powerupSprite.c();
				if (alpha > 0) {
					alpha = Math.max(0, alpha - 4 * dt);
					powerupGlow.f(alpha);
					powerupSprite.f(alpha);
					powerupSprite.b(alpha);
					tapLabel.f(0);
					if (alpha == 0) {
						b(powerupSprite);
						b(powerupGlow);
					}
				}
			}
			// While paused, only the shade animates and every game rule below is skipped.
			if (paused) {
				pauseShade.f(Math.min(0.3f, pauseShade.c() + 4 * dt));
				pauseShade.a(pauseShade.c() * 358);
				
			} else {
				// Example: with slotCount 360 and 100 seconds elapsed, the counter shows 260
				// seconds. Passing the limit ends the game.
				if (progress.mode == 1) {
					final int elapsed = progress.getElapsedSeconds();
					if (elapsed > slotCount)
						gameOver();
					else
						scoreCounter.a(LevelStats.formatTime(slotCount - elapsed));
				}
				// Set on release in onTap and consumed here, so the body is switched on inside an
				// update.
				if (activateBodyPending) {
					body.b(true);
					activateBodyPending = false;
				}
	
	        	// At most one explosion sound plays per update, so queued explosions are spread
	        	// over frames.
	        	if (explosionCount > 0)
	        	{
	        		com.lorlarex.libs.artenus.f.a_2.a(R.raw.explode);
	        		explosionCount--; 
	        	}
        		
	        	// Spawn interval is (1 − rate) × 4000 ms, so rate 0.5 spawns every 2 s. No
	        	// spawns happen while a level intro is pending. x stays 60 units inside each edge.
	        	if (stoneRate > 0 && (now - lastSpawnTime) > (1 - stoneRate) * 4000)
	        		if (introStartTime == 0) {
		        		// x stays between leftEdge + 60 and rightEdge − 60, and every stone starts
		        		// at y = 160.
		        		Stone stone = new Stone();
		        		float x = (random.nextFloat() * (rightEdge - leftEdge - 120));
		        		stone.a(leftEdge + x + 60,  160);
		        		lastSpawnTime = now;
		        		addLayer(stone, 0);
	        		}
	
				player.applyColor(background);
				int count = 0;
				int slimeCount = 0;

	        	// Type 0 zeroes the velocity and makes the body STATIC. Type 1 calls
	        	// setDeadlineSoon. Type 3 sets playerForce to the vector from q().a() scaled by
	        	// −body.s(). Type 4 starts the 10-second slowdown. Type 2 is not handled here and
	        	// stays available until a(cbody) uses it.
	        	if (powerupRequested) {
					powerupRequested = false;
					switch (powerupSprite.a() - 8) {
						case 0:
							body.d(0, 0);
							body.a(com.lorlarex.libs.artenus.b.a.g.STATIC);
							powerupActive = false;
							break;
						case 1:
							player.setDeadlineSoon();
							powerupActive = false;
							break;
						case 3:
							playerForce = q().a().scale(-body.s());
							powerupActive = false;
							break;
						case 4:
							slowdownStart = now;
							player.setSlowMotion(true);
							com.lorlarex.libs.artenus.f.a_2.a(R.raw.slowdown);
							powerupActive = false;
							break;
						default:
							break;
					}
					if (powerupActive == false) {
						b(tapLabel);
					}
				}
				
				// This snapshot is compared after the scan to spot crossing a coin step during
				// this update.
				int coins = progress.getCoins();
				boolean magnet = (perk == 2);
				if (player.isFinished())
					spawnPlayer();
				// Finished entities are removed from layer 0. Every other non-player kind-2 entity
				// is counted, and then exactly one of three rules applies to it: it fell below the
				// ground, a blast happened this update, or it is left to drift freely.
				Iterator iterator = layers[0].iterator();
	    		while (iterator.hasNext()) {
	    			b_2 layer = (b_2) iterator.next();
	    			if (layer instanceof Entity) {
	    				Entity actor = (Entity) layer;
		    			if (actor.isFinished())
		    				iterator.remove();
		    			else if (actor != player && actor.kind() == 2) {
	    					slimeCount++;
	    					Slime slime = (Slime) actor;
    			    		// A live, unstarted slime more than 0.3 × i.a_3 below groundY counts
    			    		// as missed.
    			    		if (actor.p().y > groundY + com.lorlarex.libs.artenus.b.a.i.a_3 * 0.3f && slime.isDead() == false && slime.isStarted() == false)
    			    		{
    				    		// Mode 0 uses up a slot, and once all slots are gone the next miss
    				    		// ends the game.
    				    		if (progress.mode == 0) {
    			    				if (progress.slotsLeft > 0) {
    			    					progress.slotsLeft--;
    			    					if (progress.slotsLeft == 0) {
    			    						addLayer(slotGlow, 2);
    			    						slotsEmptied = true;
    			    					}
    			    					// After the decrement, slotsLeft indexes the slot just
    			    					// used, so it stays within 0 to slotCount − 1.
    			    					slotSprites[progress.slotsLeft].a(new com.lorlarex.libs.artenus.b.b.a_2(false, 2));
    			    				} else
    				    				gameOver();
    				    		} else if (progress.mode == 2) {
    				    			// Mode 2 loses 2 stones per missed slime.
    				    			addScore(-2);
    				    		} else {
    				    			// Mode 1 passes −5, the opposite sign of the 30 and 25 used
    				    			// for time bonuses.
    				    			progress.reduceElapsed(-5);
    				    		}
    				    		com.lorlarex.libs.artenus.f.a_2.a(R.raw.fail);
    				    		slime.start();
    				    		failed = true;
    			    		} else if (blastX > 0 && slime.isStarted() == false) {
    			    			// With perk 3 the blast's row (blastY) decides the pop. Otherwise
    			    			// the slime is pushed from the blast point, with magnet true under
    			    			// perk 2.
    			    			boolean dead = (perk == 3) ? slime.isPierced(blastY) : slime.pushAwayFrom(blastX, blastY, magnet);
    			    			if (dead) {
    			    				if (slime.getSize() > 5 && GameProgress.unlockAchievement(2))
    			    					overlay.showAchievement(2);
    			    				explosionCount++;
    			    			}
    			    		} else {
		    			    	// Slimes beyond the side edges are started, and with perk 1 each
		    			    	// one is pulled toward the launched player.
		    			    	com.lorlarex.libs.artenus.linked.Vector2 pos = slime.p();
		    			    	if (pos.x < leftEdge || pos.x > rightEdge)
		    			    		slime.start();
		    			    	if (player.isLaunched() && perk == 1) {
		    			    		com.lorlarex.libs.artenus.linked.Vector2 playerPos = player.p();
		    			    		com.lorlarex.libs.artenus.linked.Vector2 slimePos = actor.p();
		    			    		float dx = playerPos.x - slimePos.x;
		    			    		float dy = playerPos.y - slimePos.y;
		    			    		float l = (float)Math.sqrt(dx * dx + dy * dy);
		    			    		// Example: at distance 5 the strength is 2, and at 15 or more
		    			    		// it is 0.
		    			    		float strength = Math.max(15 - l, 0) / 5; // increase power in inverse of distance up to 15px
		    			    		actor.a(new com.lorlarex.libs.artenus.linked.Vector2(dx / l * strength, dy / l * strength));
		    			    	}
    			    		}
		    				count++;
		    			}
	    			}
	    		}
	    		// Needs exactly five other slimes and more than 300000 ms since the last shot.
	    		if (slimeCount == 5 && lastShotTime > 0 && now - lastShotTime > 5 * 60 * 1000)
	    			if (GameProgress.unlockAchievement(10))
	    				overlay.showAchievement(10);
	    		
	    		if (progress.mode != 2) {
		    		final int coinStep = (perk == 2) ? 600 : 400; 
		    		// Integer division detects crossing a multiple of 400 coins (600 with
		    		// perk 2). Example: going from 390 to 410 gives 0 then 1, so one bonus is
		    		// given. Crossing two multiples in a single update still gives only one bonus.
		    		if (progress.getCoins() / coinStep > coins / coinStep) {
		    			// The bonus is one regained slot in mode 0 (up to slotCount), and 30
		    			// passed to reduceElapsed in mode 1.
		    			if (progress.mode == 0) {
		    				if (progress.slotsLeft < slotCount) {
		    					// Before the increment, slotsLeft is the index of the lowest empty
		    					// slot.
		    					slotSprites[progress.slotsLeft].a(new com.lorlarex.libs.artenus.b.b.a_2(true, 2));
		    					progress.slotsLeft++;
		    					b(slotGlow);
		    					if (progress.slotsLeft == 4 && slotsEmptied)
		    						if (GameProgress.unlockAchievement(12))
		    							overlay.showAchievement(12);
		    					overlay.showScore(1, 1);
		    				}
		    			} else {
		    				progress.reduceElapsed(30);
		    				overlay.showScore(0, 30);
		    			}
		    		}
	    		}
	    		
	    		// playerForce acts at the player's current position on every unpaused update.
	    		player.getBody().a(playerForce, player.p());
	    		// q().b is 0.25 during the 10000 ms slowdown and 1 otherwise.
	    		if (slowdownStart > 0) {
	    			if (now - slowdownStart > 10000) {
	    				slowdownStart = 0;
	    				player.setSlowMotion(false);
	    				com.lorlarex.libs.artenus.f.a_2.a(R.raw.speedup);
	    			}
	    			q().b = 0.25f;
	    		} else
	    			q().b = 1;
	    		
	    		// An empty field (count 0) with no intro pending starts the intro. When the intro
	    		// expires, the next level starts and hitStreak resets.
	    		if (introStartTime == 0) {
	    			if (count == 0)
	    				showLevelIntro();
	    		}
	    		else if (now - introStartTime > 1250) {
	    			startLevel(progress.levelIndex + 1);
	    			hitStreak = 0;
	    			// Reaching index 14 with perk 3 unlocks achievement 19, worth 200 points. The
	    			// milestone loop is skipped on that update.
	    			if (progress.levelIndex == 14 && perk == 3) {
		    			if (GameProgress.unlockAchievement(19)) {
		    				overlay.showAchievement(19);
		    				GameProgress.addSlimePoints(200);
		    				checkAchievements();
		    			}
	    			} else 
						for (int i = 0; i < 5; i++) {
							// Milestones at levelIndex 19, 29, 39, 49 and 59. Achievements 3–5
							// unlock only in mode 0, while 6–7 unlock in any mode. Achievements
							// 13–15 also require that no slime was missed in this game, because
							// failed is never cleared.
							if (progress.levelIndex == 10 * (2 + i) - 1) {
								if (i > 2 || progress.mode == 0)
									if (GameProgress.unlockAchievement(3 + i))
				    					overlay.showAchievement(3 + i);
								if (i < 3 && failed == false)
									if (GameProgress.unlockAchievement(13 + i))
				    					overlay.showAchievement(13 + i);
								break;
							}
	    				}
	    			introStartTime = 0;
	    		}
	
	    		// Scatter extra coins around the last blast after a combo
	    		if (comboCount > 1 && progress.mode == 2) {
	    			// comboCount − 1 loot pieces are spaced evenly around the blast point and kept
	    			// 80 × scale inside the edges. Example: comboCount 3 gives an angle step of π
	    			// and a radius of 40, so one piece lands at blastX + 40 and one at blastX −
	    			// 40.
	    			float angleStep = 6.283184f / (comboCount - 1);
	    			float radius = 25 + comboCount * 5;
	    			float minX = leftEdge + 80 * scale;
	    			float maxX = rightEdge - 80 * scale;
	    			for (int i = 0; i < comboCount - 1; i++) {
	    				Drifter loot = new Drifter(false);
	    				addLayer(loot, 0);
	    				loot.a(Math.max(minX, Math.min(maxX, blastX + (float)Math.cos(angleStep * i) * radius)), blastY + (float)Math.sin(angleStep * i) * radius);
	    			}
	    			comboCount = 0;
	    		}
	    		// -1 means no blast this update, and fireAt sets it again. Anything that reads
	    		// blastX must run before this reset.
	    		blastX = -1;
			}
		}
	}

	/**
	 * Triggers a blast at the given point.
	 */
	public final void fireAt(float x, float y) {
		// The point is read and cleared by the next onUpdate. Perk 3 plays a beam and laser, and
		// other perks play a halo (variant 1 under perk 2) and a bang.
		blastX = x;
		blastY = y;
		if (perk == 3) {
			new FadingBeams(this, y);
			com.lorlarex.libs.artenus.f.a_2.a(R.raw.laser);
		} else {
			new HaloEffect(this, x, y, perk == 2 ? 1 : 0);
			com.lorlarex.libs.artenus.f.a_2.a(R.raw.bang);
		}
		player.getBody().b(false);
	}
	
    /**
     * Handles right button presses for started level
     */
    @Override
    protected void onRightButtonClicked(int buttonIndex) {
		// While paused, button 1 asks to abort and any other button toggles sound. When not
		// paused, the only button is skip.
		if (started) {
			if (paused) {
            	if (buttonIndex == 1) // abort level
            		showRightPanel(i_2.getResources().getString(R.string.message_confirmabort));
            	else {
            		// mute holds the current sound state. If sound is on, this turns it off, sets
            		// volume 0 and shows frame 21. If it is off, it turns it on with volume 1 and
            		// frame 20.
            		boolean mute = GameProgress.isSoundEnabled();
            	    GameProgress.setSoundEnabled(i_2.getContext(), !mute);
            	    com.lorlarex.libs.artenus.sound.SoundManager.setSoundVolume(mute ? 0 : 1);
            		setButtonFrame(buttonIndex, mute ? 21 : 20);
            	}
			} else if (skipsLeft > 0 && levelText.d()) {
				// A skip is refused unless the next level has been reached before. Example: at
				// levelIndex 4, a highest level of 5 allows it.
				if (GameProgress.getHighestLevel() < progress.levelIndex + 1) {
					showLeftPanel(i_2.getResources().getString(R.string.message_notdisc));
				} else {
					skipsLeft--;
					showLevelIntro();
					if (skipsLeft <= 0)
						removeRightButton(0);
				}
			}
		}
	}
    
	@Override
	public final void a(com.lorlarex.libs.artenus.b.a.b cbody) {
		// Contacts are classified by kind(). Kind 5 only plays sounds, two kind 2 bodies may
		// merge, kind 1 or −1 paired with a slime may pop it, and the player against kind 3 or
		// kind 0 sets the bounce flag or picks up loot.
		Entity entity1 = (Entity) cbody.a;
		Entity entity2 = (Entity) cbody.b;
		int type1 = entity1.kind();
		int type2 = entity2.kind();
		
		// Only the body that is not kind 5 can trigger a sound: the player above 0.5 contact
		// strength, or a kind 3 body above 0.6.
		if (type1 == 5 || type2 == 5) {
			// When both bodies are kind 5, entity1 becomes null and no sound plays.
			if (type1 == 5)
				entity1 = type2 != 5 ? entity2 : null;
			if (entity1 != null) {
				if (entity1 == player && cbody.c[0] > 0.5f)
					com.lorlarex.libs.artenus.f.a_2.a(R.raw.bounce);
				else if (entity1.kind() == 3 && cbody.c[0] > 0.6f)
					com.lorlarex.libs.artenus.f.a_2.a(R.raw.sbounce);
			}
		} else if (type1 == 2 && type2 == 2) {
				Slime p1 = (Slime)entity1;
				Slime p2 = (Slime)entity2;
				
				// The player smashes on slime contact when powerup type 2 is available, or when
				// the rope exists and the player is below groundY − ropeTargetHeight.
				boolean smash = powerupActive && powerupSprite.a() - 8 == 2;
				if (ropeBody != null && player.p().y > groundY - ropeTargetHeight)
					smash = true;
				
				// A smash ends the player through setDeadlineSoon, skips the merge, and uses up a
				// type 2 powerup.
				if ((p1.equals(player) || p2.equals(player)) && smash) {
					p1 = null;
					p2 = null;
					player.setDeadlineSoon();
					if (powerupActive)
						if (powerupSprite.a() - 8 == 2)
							powerupActive = false;
				}
				
				if (p1 != null && p2 != null) {	    			
	    			// p1 gets the first try at swallowing p2. The swallowed slime gets b(false) on
	    			// its body and is started.
	    			if (p1.tryMerge(p2, cbody.c[0])) {
	    				com.lorlarex.libs.artenus.f.a_2.a(R.raw.swallow);
	    				p2.getBody().b(false);
	    				p2.start();
	    			} else if (p2.tryMerge(p1, cbody.c[0])) {
	    				com.lorlarex.libs.artenus.f.a_2.a(R.raw.swallow);
	    				p1.getBody().b(false);
	    				p1.start();
	    			}
	    		}
	    	} else if (type1 == 1 || type1 == -1) {
	    		// Kind −1 always pops, while kind 1 pops only when the platform is spikes.
	    		if ((type1 == -1 || ((Platform)entity1).getType() == SpawnEntry.TYPE_SPIKES) && type2 == 2) {
	    			// With achievement 9, contacts weaker than 0.7 do not pop.
	    			if (GameProgress.hasAchievement(9) && cbody.c[0] < 0.7f)
	    				return;
	    			// Slimes that are already dead or started are ignored, so each slime pops only
	    			// once.
	    			Slime slime = (Slime)entity2;
	    			if (slime.isDead() || slime.isStarted())
	    				return;
			    	slime.pop();
			    	explosionCount++;
			    	if (slime != player) {
			    		// hitStreak reaches the achievement 9 check only when achievement 8 was
			    		// already unlocked.
			    		hitStreak++;
				    	if (GameProgress.unlockAchievement(8))
			    			overlay.showAchievement(8);
				    	else if (hitStreak == 6)
				    		if (GameProgress.unlockAchievement(9))
			    				overlay.showAchievement(9);
			    	}
	    		} else if (entity2.equals(player) && cbody.c[0] > 0.5f) {
	    			com.lorlarex.libs.artenus.f.a_2.a(R.raw.bounce);
	    		} else if (type2 == 3 && cbody.c[0] > 0.6f) {
	    			com.lorlarex.libs.artenus.f.a_2.a(R.raw.sbounce);
	    		}
	    	} else if ((entity1.equals(player) && type2 == 3) || (entity2.equals(player) && type1 == 3)) {
	    		// onShot reads and clears this flag for achievement 11.
	    		bounced = true;
	    	} else if ((entity1.equals(player) && type2 == 0) || (entity2.equals(player) && type1 == 0)) {
	    		// Player kicks around loot!
	    		Drifter loot = (Drifter) (entity1.equals(player) ? entity2 : entity1);
	    		// Each loot piece pays out only once, because start() is called before the reward.
	    		if (loot.isStarted() == false) {
	    			loot.start();
	    			if (loot.isLarge()) {
	    				int bonus = 0;
	    				int score = 0;
	    				int coins = 0;
	    				// rnd below 50 gives 25 coins, 50–69 gives 50, 70–74 a mode bonus, 75–79
	    				// score 1, 80–82 score 5, 83–89 100 coins, 90–91 score 10, and 92–99 10
	    				// coins. Exactly one reward variable ends up non-zero.
	    				int rnd = randomLoot.nextInt(100);
	    				if (rnd < 50) {
	    					coins = 25;
	    				}
	    				else if (rnd < 70)
	    					coins = 50;
	    				else if (rnd < 75)
	    					bonus = 1;
	    				else if (rnd < 80)
	    					score = 1;
	    				else if (rnd < 83)
	    					score = 5;
	    				else if (rnd < 90)
	    					coins = 100;
	    				else if (rnd < 92)
	    					score = 10;
	    				else
	    					coins = 10;
	    				// Counts every large pickup, whatever it pays.
	    				progress.starsEarned++;
	    				if (score > 0) {
	    					progress.addScore(score);
	    					overlay.showScore(3, score);
	    				}
	    				else if (coins > 0) {
	    					progress.addCoins(coins);
	    					overlay.showScore(4, coins);
	    				}
	    				else if (bonus > 0)
	    					switch (progress.mode) {
		    					case 0:
	    		    				if (progress.slotsLeft < slotCount) {
	    		    					slotSprites[progress.slotsLeft].a(new com.lorlarex.libs.artenus.b.b.a_2(true, 2));
	    		    					progress.slotsLeft++;
	    		    					b(slotGlow);
	    		    					if (progress.slotsLeft == 4 && slotsEmptied)
	    		    						if (GameProgress.unlockAchievement(12))
	    		    							overlay.showAchievement(12);
	    		    					overlay.showScore(1, 1);
	    		    				}
	    		    				break;
		    					case 1: 
		    						progress.reduceElapsed(25);
		    						overlay.showScore(0, 25);
		    						break;
		    					default:
		    						addScore(5);
		    						overlay.showScore(2, 5);
		    						break;
	    					}
	    			} else {
	    				// Small loot gives one stone and one coin. Holding more than 49 stones
	    				// then unlocks achievement 20, worth 250 points.
	    				com.lorlarex.libs.artenus.linked.Vector2 pos = loot.p();
	    				showScorePopup(1, pos.x, pos.y);
	    				addScore(1);
	    				progress.addCoins(1);
	        			if (progress.stonesCollected > 49 && GameProgress.unlockAchievement(20)) {
	        				overlay.showAchievement(20);
	        				GameProgress.addSlimePoints(250);
	        			}
	    			}
	    		}
	    	}
			
	}
	
	@Override
	public final void a(b_2 layer, float dt) {
		// A popup's c() value drops by 2 per second while d(0, −64 × dt) is applied each update,
		// and at 0.05 or below it goes to b(). Starting at 0.75, a popup lasts about 0.35 s.
		com.lorlarex.libs.artenus.b.b.h particle = (com.lorlarex.libs.artenus.b.b.h) layer;
		float alpha = particle.c();
		if (alpha > 0.05f) {
			particle.d(0, -dt * 64);
			particle.f(alpha - dt * 2);
		} else {
			b(particle);
		}
	}
	
	@Override
	public void onDialogResult(com.lorlarex.libs.artenus.ui.a_2 dialog) {
		// A confirmed abort within 12 seconds refunds the cost of a paid perk (perk above 0), then
		// returns to the splash scene.
		if (dialog.e() == 1) {
			if (progress.getElapsedSeconds() < 12 && perk > 0)
				GameProgress.addSlimePoints(GameProgress.getPerks()[perk].cost.getValue());
			i_2.setScene(new SplashScene(i_2));
		}
	}
	
	@Override
	protected void onTap(int type, float x, float y) {
		// type 0 is press, 2 is move and 1 is release, judging by the drag flow below.
		if (isInputEnabled() && paused == false && started) {
			float centerX = i_2.getGLWidth() / 2;
			// A press starts aiming only inside a 160-unit-wide box around the centre within 75
			// units above groundY. A press elsewhere requests the powerup if the player is
			// launched and not yet started.
			if (type == 0) {
				if (player.isDead() == false)
					if (player.isLaunched() == false && y > groundY - 75 && x > centerX - 80 && x < centerX + 80) {
						touchX = x;
						touchY = y;
						player.cancelAim();
						dragging = true;
						for (com.lorlarex.libs.artenus.b.b.e e : trajectoryDots)
							addLayer(e, 0);
						// A tiny initial drag draws the aim arrow and dots as soon as the finger
						// lands.
						applyDrag(player, 0, -0.01f);
					} else if (powerupActive)
						if (player.isStarted() == false && player.isLaunched())
							powerupRequested = true;
							
			} else if (type == 2) {
				// Moves are measured from the press point.
				if (dragging) {
					applyDrag(player, x - touchX, y - touchY);
				}
			} else if (type == 1) {
				// A release without a drag, outside the demo, checks the two 32-unit corners at
				// small y: the right one runs the saved script and the left one opens the console.
				if (dragging) {
					activateBodyPending = true;
					player.launch();
					launchSlime();
				} else if (GameProgress.isDemo() == false) {
					ScriptConsole console = ScriptConsole.getInstance();
					if (x > i_2.getGLWidth() - 32 && y < 32)
						console.execute(GameProgress.getSavedScript());
					else if (x < 32 && y < 32)
						ConsoleActivity.a(i_2.getContext(), console);
				}
			}
		}
	}
	
	public final void setWind(float speed) {
		// windSpeed drives the indicator and windVector pushes the player the opposite way.
		windSpeed = speed;
		windVector.x = -speed;
		// Achievement 13 scales the wind to 0.75, and 14 and 15 apply only if 13 is held. With all
		// three the factor is 0.75³ ≈ 0.42.
		if (GameProgress.hasAchievement(13)) {
			windVector.x *= 0.75f;
			if (GameProgress.hasAchievement(14))
				windVector.x *= 0.75f;
			if (GameProgress.hasAchievement(15))
				windVector.x *= 0.75f;
		}
		// The null check lets setWind run before buildHud has created the sprites.
		if (speed == 0 && windSprites[0] != null)
			for (com.lorlarex.libs.artenus.b.b.e e : windSprites)
				e.f(0);
	}
	
	public final void onShot(int baseCoins, float x, float y) {
		// lastShotTime is updated only at the end, so the 100 ms window is measured from the
		// previous shot.
		long now = System.currentTimeMillis();
		int coins;
		// Shots less than 100 ms apart count as a combo and give double coins. With achievement 1
		// they are doubled again. Example: a base of 3 in a combo gives 3 × 2 × 2 = 12 coins.
		if (now - lastShotTime < 100) {
			comboCount++;
			// More than 4 combo shots unlock achievement 0, and more than 7 also try achievement
			// 1.
			if (comboCount > 4) {
				if (GameProgress.unlockAchievement(0))
					overlay.showAchievement(0);
	        	if (comboCount > 7)
			    	if (GameProgress.unlockAchievement(1))
			    		overlay.showAchievement(1);
			}
			coins = baseCoins * 2; // double combo
			// Combo shots advance boostCounter only when no powerup is available. Mode 1 draws
			// powerup types 0 to 3, and other modes 0 to 4.
			if (comboCount > 1 && powerupActive == false) {
				if (boostCounter > 5)
					activatePowerup(random.nextInt(progress.mode != 1 ? 5 : 4));
				else {
					boostCounter += 2;
					comboSprite.b(16 - boostCounter);
					comboSprite.f(0.5f);
				}
			}
		} else {
			comboCount = 1;
			coins = baseCoins;
		}
		// Only shots with a base above 2 add a score point.
		if (baseCoins > 2) {
			progress.addScore(1);
			checkAchievements();
		}
		if (GameProgress.hasAchievement(1))
			coins *= 2; //double coins
		progress.addCoins(coins);
		
		// A shot after the player touched a kind 3 body unlocks achievement 11 and clears the
		// flag.
		if (bounced) {
			if (GameProgress.unlockAchievement(11))
				overlay.showAchievement(11);
			bounced = false;
		}
		
		// The popup is jittered up to 10 units either way around the hit point.
		showScorePopup(coins, x - 10 + random.nextFloat() * 20, y - 10 + random.nextFloat() * 20);
		lastShotTime = now;
	}

	@Override
	public final boolean onBackPressed() {
		// Always returns true. Pause toggles only when the base class did not handle the press.
		if (started)
			if (super.onBackPressed() == false)
				if (paused) {
					// Unpausing removes the sound (index 0) and abort (index 1) buttons and
					// restores skip if any remain.
					paused = false;
					pauseShade.f(0);
					t();
					
					setTopButtonFrame(26);
					removeRightButton(1); //warn
					removeRightButton(0); //sound
					if (skipsLeft > 0)
						addRightButton(19);
				} else {
					// Pausing swaps the skip button for sound (index 0) and abort (index 1),
					// matching the indices onRightButtonClicked checks.
					r();
					paused = true;
					setTopButtonFrame(27);
		            if (getButtonCount() > 0)
		            	removeRightButton(0);
		            addRightButton(GameProgress.isSoundEnabled() ? 20 : 21);
		            addRightButton(24);
				}
		return true;
	}

	public final void setStoneRate(float rate) {
		// Resetting the spawn clock delays the first stone by a full interval.
		stoneRate = rate;
		lastSpawnTime = System.currentTimeMillis();
	}
	
	@Override
	protected void onResume(float pausedSeconds) {
		// Skipped while the user pause is on, matching the same guard in onPause.
		if (paused == false) {
			// The returned millisecond count is added to slowdownStart, lastShotTime and the
			// player's timer, so the time span it covers does not count toward their elapsed-time
			// checks. 0 in either timestamp means "not set" and is left unchanged.
			int millis = progress.resume();
			if (slowdownStart > 0)
				slowdownStart += millis;
			if (lastShotTime > 0)
				lastShotTime += millis;
			player.extendTimer(millis);
			q().a(false);
		}
	}
	
	public final void skipToLevel(int level) {
		// The intro leads to startLevel(levelIndex + 1), which is exactly `level`.
		progress.levelIndex = level - 1;
		showLevelIntro();
	}

	@Override
	public void onLoad() {
		// Setting started last keeps onUpdate idle until the level script is loaded.
		com.lorlarex.libs.artenus.c.f.b(R.drawable.ring, R.drawable.stage);
    	levelLoader.loadScript(i_2.getContext());
    	started = true;
	}
	
	public final float getScale() {
		return scale;
	}
	
	public final float getLeftEdge() {
		return leftEdge;
	}
	
	public final float getRightEdge() {
		return rightEdge;
	}

	public final void gameOver() {
		// The guard keeps several triggers, such as a timer and a slot miss in one update, from
		// creating more than one GameOverScreen.
		if (sceneChanging)
			return;
		i_2.setScene(new GameOverScreen(i_2, progress));
		sceneChanging = true;
	}
	
	/**
	 * Removes all non-player bodies
	 */
	public final void clearBodies() {
		// Calls start() on every layer-0 entity except the player and kind 5 bodies. Used by
		// startLevel and showLevelIntro.
		for (Iterator iterator = layers[0].iterator(); iterator.hasNext();) {
			b_2 layer = (b_2) iterator.next();
			if (layer instanceof Entity) {
				Entity entity = (Entity) layer;
				if (entity != player && entity.kind() != 5)
					entity.start();
			}
		}
	}

	@Override
	protected void onPause() {
		// progress.pause() is paired with progress.resume() in onResume, and q().a(true) with
		// q().a(false).
		if (paused == false) {
			progress.pause();
			q().a(true);
		}
	}

	@Override
	public boolean isComplete() {
		// Reports the paused state of the level progress.
		return progress.isPaused();
	}
}
