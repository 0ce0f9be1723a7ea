package lorlarex.games.hungryslimes.settings;

import android.content.Context;
import android.content.res.AssetManager;

import lorlarex.games.hungryslimes.entities.Bubble;
import lorlarex.games.hungryslimes.entities.Drifter;
import lorlarex.games.hungryslimes.entities.Entity;
import lorlarex.games.hungryslimes.entities.Platform;
import lorlarex.games.hungryslimes.entities.Slime;
import lorlarex.games.hungryslimes.scene.GameScene;

import com.lorlarex.libs.artenus.security.Obfuscator;
import com.lorlarex.libs.artenus.security.SaltedObfuscator;
import com.lorlarex.libs.artenus.security.ValidationException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LevelLoader {
	/* management fields */
	// used to decipher level definitions
	private static final byte levelKey[] = {
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	
	// is the next spawn item an intro item?
	private static boolean introPending = false;
	
	/**
	 * Instantiates an entity based on the information given in a
	 * <code>SpawnEntry</code> object and adds it to the scene
	 */
	public static void spawnEntity(GameScene scene,
								   SpawnEntry entry, float scale) {
		Entity entity = null;
		
		switch (entry.kind) {
		case SpawnEntry.TYPE_HUNGRY_SLIME:
			if (introPending && entry.amount == 1.0f) {
				entity = new Drifter(true);
				introPending = false;
			} else {
				entity = new Slime((int) entry.amount, 0);
			}
			break;
			
		case SpawnEntry.TYPE_BOUNCY_SLIME:
			entity = new Slime((int) entry.amount, 1);
			break;
			
		case SpawnEntry.TYPE_SPHEROID:
			entity = new Bubble(entry.amount);
			break;
			
		default:
			entity = new Platform(entry.kind, entry.amount);
		}
		
		float sceneW = scene.getRightEdge() - scene.getLeftEdge();
		scene.addLayer(entity, 0);
		entity.a(scene.getLeftEdge() + sceneW * entry.horizontalPos, 150.0f + entry.verticalPos * scale);
	}
	
	public final void startLevel(GameScene scene, int level,
			float horizontalOffset, boolean hasIntro) {
		LevelLoader.introPending = hasIntro;
		
		/* command console will handle reading in actual level definitions */
		ScriptConsole console = ScriptConsole.getInstance();
		console.execute("reset");
		console.execute("lvl" + (level + 1));
	}
	
	/* -- Runtime level builder -- */
	/**
	 * Loads a level script obfuscated with the
	 * <code>levelKey</code> field.
	 * @param context application context
	 * @return result of the call; true if completed successfully
	 */
	public final boolean loadScript(Context context) {
		boolean result = false;
		AssetManager am = context.getAssets();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		Obfuscator decoder = new SaltedObfuscator(levelKey, context.getPackageName(), "LEVELS");
		
		/* transport level definition file to buffer */
		try {
			InputStream in = am.open("levels.hsc");
			byte[] buff = new byte[512];
			int nread = in.read(buff);
			
			while (nread != -1) {
				bos.write(buff, 0, nread);
				nread = in.read(buff);
			}
			in.close();
		} catch (IOException e) {
			return result;
		}
		
		/* push script to console */
		try {
			String script = bos.toString();
			ScriptConsole.getInstance().execute(
					decoder.unobfuscate(script, "buildScript"));
			result = true;
		} catch (ValidationException e) { }
		
		return result;
	}
}
