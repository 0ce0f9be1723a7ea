package lorlarex.games.hungryslimes.settings;

import com.lorlarex.libs.artenus.scripting.ConsoleActivity;
import com.lorlarex.libs.artenus.scripting.ScriptHandler;

import lorlarex.games.hungryslimes.scene.GameScene;

import java.util.Arrays;
import java.util.HashMap;
import java.util.ListIterator;

/**
 * Command interpreter for level scripts and console input.
 */
public final class ScriptConsole implements ScriptHandler {
	/* singleton */
	private static ScriptConsole instance = null;
	
	/* macro storage */
	private HashMap macros;
	
	
	public ScriptConsole() {
		this.macros = new HashMap();
		ConsoleActivity.setScript(GameProgress.getSavedScript());
	}
	
	public static ScriptConsole getInstance() {
		if (instance == null)
			instance = new ScriptConsole();
		return instance;
	}
	
	/**
	 * Runs a single command
	 * @param argv token stream to use for command reception; a word where a number is expected
	 *             is stepped back over, so it is read as the next command
	 * @return true if a command was read, false if the stream is empty
	 */
	private boolean runCommand(ListIterator argv) {
		boolean result = false;
		String macro = null;
		GameScene scene = GameScene.instance;
		
		if (argv.hasNext()) {
			String cmd = (String) argv.next();
		
			/* stock commands */
			if (cmd.equals("exit")) {
				ConsoleActivity.close();
			} else if (cmd.equals("clear")) {
				scene.clearBodies();
			/* add an item to the level */
			} else if (cmd.equals("add")) {
				String type = argv.hasNext() ? (String) argv.next() : "";
				float amount = 0.0f, 
					  hpos = 25.0f,
					  vpos = 25.0f;
				SpawnEntry entry = null;
				
				try {
					hpos = Float.parseFloat((String) argv.next());
				} catch (NumberFormatException e) { argv.previous(); } catch (Exception e) { }
				try {
					vpos = Float.parseFloat((String) argv.next());
				} catch (NumberFormatException e) { argv.previous(); } catch (Exception e) { }
				try {
					amount = Float.parseFloat((String) argv.next());
				} catch (NumberFormatException e) { argv.previous(); } catch (Exception e) { }
				
				if (type.equals("slime")) {
					entry = new SpawnEntry(SpawnEntry.TYPE_HUNGRY_SLIME, amount, hpos, vpos);
				} else if (type.equals("bslime")) {
					entry = new SpawnEntry(SpawnEntry.TYPE_BOUNCY_SLIME, amount, hpos, vpos);
				} else if (type.equals("bar")) {
					entry = new SpawnEntry(SpawnEntry.TYPE_NORMAL_BAR, amount, hpos, vpos);
				} else if (type.equals("mbar")) {
					entry = new SpawnEntry(SpawnEntry.TYPE_MOVING_BAR, amount, hpos, vpos);
				} else if (type.equals("spikes")) {
					entry = new SpawnEntry(SpawnEntry.TYPE_SPIKES, amount, hpos, vpos);
				} else if (type.equals("spinner")) {
					entry = new SpawnEntry(SpawnEntry.TYPE_SPINNER, amount, hpos, vpos);
				} else if (type.equals("spheroid")) {
					entry = new SpawnEntry(SpawnEntry.TYPE_SPHEROID, amount, hpos, vpos);
				}
				
				if (entry != null)
					LevelLoader.spawnEntity(scene, entry, scene.getScale());
			} else if (cmd.equals("set")) {
				String key = argv.hasNext() ? (String) argv.next() : "";
				float value;
				
				try {
					value = Float.parseFloat((String) argv.next());
				} catch (NumberFormatException e) {
					argv.previous();
					value = 0.0f;
				} catch (Exception e) { value = 0.0f; }
				
				if (key.equals("wind")) {
					scene.setWind(value);
				} else if (key.equals("stones")) {
					scene.setStoneRate(value);
				} else if (key.equals("level")) {
					scene.skipToLevel(Math.max(0, (int) value - 1));
				}
			} else if (cmd.equals("finish")) {
				scene.gameOver();
			/* macro definition, terminated by "break" */
			} else if (cmd.endsWith(":")) {
				cmd = cmd.substring(0, cmd.length() - 1);
				
				for (macro = ""; argv.hasNext(); ) {
					String token = (String) argv.next();
					if (token.equals("break"))
						break;
					macro += token + " ";
				}
				this.macros.put(cmd, macro);
			} else if ((macro = (String) this.macros.get(cmd)) != null) {
				/* custom macro */
				execute(macro);
			}
		
			/* Command processing finished, expect further commands from now */
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Run one or more commands
	 */
	@Override
	public final Object execute(String in) {
		ListIterator argv = Arrays.asList(in.split("\\s+")).listIterator();
		
		while (runCommand(argv))
			continue;
		return null;
	}

	/**
	 * Stores the console's current script.
	 */
	@Override
	public void save() {
		GameProgress.setSavedScript(ConsoleActivity.getScript());
	}
}
