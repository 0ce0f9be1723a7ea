/*
 * Describes one shop entry with a cost counter and a level; upgrade changes the level by delta and
 * saves it at once through GameProgress under a key built from the id.
 */
package lorlarex.games.hungryslimes.settings;

import com.lorlarex.libs.artenus.linked.ScaledCounter;

public final class ShopItem {
	public String name, description;
	public ScaledCounter cost;
	int level, id;
	
	public ShopItem(int id, String name, String description, int cost, int level) {
		this.name = name;
		this.description = description;
		this.cost = new ScaledCounter(cost);
		this.level = level;
		this.id = id;
	}
	
	public final int getLevel() { return this.level; }
	
	public final void upgrade(int delta) {
		this.level += delta;
		GameProgress.saveShopItem(this);
	}
}
