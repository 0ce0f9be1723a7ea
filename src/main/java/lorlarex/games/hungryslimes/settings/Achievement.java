/*
 * Builds the achievement list once from three parallel string-array resources and keeps it in a
 * static cache, so every later loadAll call returns that same array, whatever context it is given.
 */
package lorlarex.games.hungryslimes.settings;

import android.content.Context;
import android.content.res.Resources;

import lorlarex.games.hungryslimes.demo.R;

public final class Achievement {
	/**
	 * Null until the first loadAll call; no shown code clears it afterwards.
	 */
	private static Achievement[] cache = null;
	
	private String title, description, reward;
	
	public Achievement(String title, String description, String reward) {
		this.title = title;
		this.description = description;
		this.reward = reward;
	}
	
	public static Achievement[] loadAll(Context context) {
		if (cache == null) {
			Resources res = context.getResources();
			String[] rewards = res.getStringArray(R.array.achi_rewards);
			String[] descs = res.getStringArray(R.array.achi_descs);
			String[] titles = res.getStringArray(R.array.achi_titles);
			
			cache = new Achievement[titles.length];
			
			for (int i = 0; i < titles.length; i++) {
				// A reward entry of "-" marks an achievement without a reward, which is stored as
				// null; the reward and description arrays must be at least as long as the title
				// array.
				String reward = rewards[i].equals("-") ? null : rewards[i];
				cache[i] = new Achievement(titles[i], descs[i], reward);
			}
		}
		return cache;
	}
	
	public final String getTitle() { return this.title; }
	public final String getDescription() { return this.description; }
	public final String getReward() { return this.reward; }
}
