/*
 * Tracks one level run: a wall-clock timer based on a start time that pause, resume and
 * reduceElapsed shift, counters for score and coins, and public tallies for the rest. reset
 * restarts the timer and zeroes score, coins, powerups, spike hits and stars, while the other
 * public fields keep their values.
 */
package lorlarex.games.hungryslimes.settings;

import com.lorlarex.libs.artenus.linked.ScaledCounter;

public final class LevelStats {
	private long startTime, pauseStart;
	private ScaledCounter coins, score;
	public int slotsLeft, shots, stonesCollected,
			levelIndex, powerupsGranted, spikeHits, starsEarned, mode;
	
	public LevelStats() {
		// A pauseStart of 0 means not paused, which is what isPaused checks.
		this.pauseStart = 0;
		this.coins = new ScaledCounter(0);
		this.score = new ScaledCounter(0);
	}
	
	public static String formatTime(int time) {
		// 3725 seconds gives "1:02:05", and 125 gives "02:05" with no hour part.
		int min = time / 60, h = 0;
		
		if (min >= 60) {
			h = min / 60;
			min = min % 60;
		}
		
		String  cm = String.valueOf(min), cs = String.valueOf(time % 60),
				str = "";
		
		if (cm.length() == 1)
			cm = "0" + cm;
		if (cs.length() == 1)
			cs = "0" + cs;
		if (h > 0)
			str = String.valueOf(h) + ":";
		str += cm + ":" + cs;
		
		return str;
	}
	
	public final void reset() {
		this.startTime = System.currentTimeMillis();
		this.powerupsGranted = this.spikeHits 
					= this.starsEarned = 0;
		this.coins.setValue(0);
		this.score.setValue(0);
	}
	
	public final int getElapsedSeconds() {
		long elapsed = System.currentTimeMillis() - startTime;
		return (int) (elapsed / 1000);
	}
	
	public final void addScore(int value) {
		this.score.setValue(this.score.getValue() + value);
	}
	
	public int getScore() {
		return this.score.getValue();
	}
	
	public final void addCoins(int value)
	{ this.coins.setValue(this.coins.getValue() + value); }
	
	public final int getCoins() { return this.coins.getValue(); }
	
	public final void reduceElapsed(int time) {
		// Moving the start forward lowers the elapsed time; reduceElapsed(5) at 30 seconds makes
		// getElapsedSeconds read 25.
		this.startTime += time * 1000;
	}
	
	public final void pause() {
		this.pauseStart = System.currentTimeMillis();
	}
	
	public final int resume() {
		long currentTime = System.currentTimeMillis();
		int diff = (int) (currentTime - this.pauseStart);
		// Adding the pause length to startTime keeps paused time out of getElapsedSeconds.
		this.startTime += diff;
		this.pauseStart = 0;
		return diff;
	}
	
	public boolean isPaused() { return this.pauseStart > 0; }
	
	@Override
	public String toString() {
		return super.toString();
	}
	
}
