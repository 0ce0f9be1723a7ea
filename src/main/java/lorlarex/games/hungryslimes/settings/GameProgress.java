/*
 * Holds the player's saved progress in static fields and writes each change as a string into a
 * preference store, committing after every write. init must run first: it adds the package name to
 * the front of the action names, builds prefs from the default preferences and a salted codec,
 * reads every value back with defaults, and then loads the shop items. Setters update the field
 * and prefs together, while most getters read only the fields. Store prices and purchases are tied
 * to slime points through three product suffixes.
 */
package lorlarex.games.hungryslimes.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.provider.Settings;

import lorlarex.games.hungryslimes.demo.R;

import com.lorlarex.libs.artenus.linked.ScaledCounter;
import com.lorlarex.libs.artenus.security.ObfuscatedPreferences;
import com.lorlarex.libs.artenus.security.SaltedObfuscator;
import com.lorlarex.libs.artenus.unified.AchievementManager;
import com.lorlarex.libs.artenus.unified.Inventory;
import com.lorlarex.libs.artenus.unified.Purchase;
import com.lorlarex.libs.artenus.unified.SkuDetails;
import com.lorlarex.libs.artenus.unified.StoreManager;
import com.lorlarex.libs.artenus.unified.UnifiedServices;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public final class GameProgress {
    /* Internal data */
	private static final byte encryptionKey[] = {
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Null until init runs, and every setter, saveShopItem and getSavedScript use it, so none of
	 * them may be called before init.
	 */
	private static ObfuscatedPreferences prefs;
	
	/**
	 * init puts the package name and a dot in front of each name, so "CONFIRM_NOTIFICATION"
	 * becomes the package name followed by ".CONFIRM_NOTIFICATION"; each further init call adds
	 * the prefix again.
	 */
	public static String confirmNotificationAction = "CONFIRM_NOTIFICATION",
						 purchaseInfoAction = "GET_PURCHASE_INFORMATION",
						 restoreTransactionsAction = "RESTORE_TRANSACTIONS";
	
	/**
	 * init replaces this with the stored value, so the -1 only holds until then.
	 */
	private static ScaledCounter slimePoints = new ScaledCounter(-1);
	private static boolean soundEnabled, musicEnabled,
						   demoMode;
	/**
	 * Holds one counter for each level index from 0 to 2, all created in init; getBestScore and
	 * setBestScore need init to have run and an index in that range.
	 */
	private static final ScaledCounter[] bestScores = new ScaledCounter[3];
	/**
	 * perkFlags is a bit mask read by hasPerkFlag and changed by setPerkFlag.
	 */
	private static int perkFlags, highestLevel, selectedPerk;
	/**
	 * Bit i of achievementBits means achievement i is unlocked; lastLoginDay counts whole UTC days
	 * since the epoch, as worked out in recordDailyLogin.
	 */
	private static long achievementBits, lastLoginDay;
	
	/**
	 * Slot 0 of perks is a blank placeholder and slots 1 to 4 hold the real perks; loadShopItems
	 * fills all three arrays.
	 */
	private static ShopItem[] perks = new ShopItem[5],
							  trophies = new ShopItem[2],
							  bonuses = new ShopItem[1];
	
	/**
	 * Maps a SKU to its price text with the currency prefix removed; it is filled by loadPrices,
	 * and getPrice returns null for a SKU that has not been loaded.
	 */
	private static final Map priceCache = new HashMap();
	
	public static String getPrice(String sku) {
		return (String) priceCache.get(sku);
	}
	
	/**
	 * The value is stored under "best" plus the index, such as "best1", which is the key init
	 * reads back.
	 */
	public static void setBestScore(int levelIndex, int value) {
		bestScores[levelIndex].setValue(value);
		prefs.putString("best" + levelIndex, String.valueOf(value));
		prefs.commit();
	}
	
	public static void setPerkFlag(int flag, boolean enable) {
		// For example, with flags 7, disabling 2 gives 7 & ~2 = 5, and then enabling 8 gives 13.
		perkFlags = enable ? perkFlags | flag : perkFlags & ~flag;
		prefs.putString("othop", String.valueOf(perkFlags));
		prefs.commit();
	}
	
	public static void init(Context context) {
		GameProgress.confirmNotificationAction = context.getPackageName() + "." 
					+ confirmNotificationAction;
		GameProgress.purchaseInfoAction = context.getPackageName() + "."
					+ purchaseInfoAction;
		GameProgress.restoreTransactionsAction = context.getPackageName() + "."
					+ restoreTransactionsAction;
		
		SharedPreferences def = PreferenceManager.getDefaultSharedPreferences(context);
		
		// load decipher
		String deviceID = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		SaltedObfuscator decrypt =
				new SaltedObfuscator(encryptionKey, context.getPackageName(), deviceID);
		
		prefs = new ObfuscatedPreferences(def, decrypt);
		/* achievements missing from the secure store fall back to the
		 * default preferences. */
		soundEnabled = Boolean.parseBoolean(
				prefs.getString("auden", "true"));
		musicEnabled = Boolean.parseBoolean(
				prefs.getString("musen", "true"));
		// The default of 7 means flags 1, 2 and 4 are set on a fresh install.
		perkFlags = Integer.parseInt(
				prefs.getString("othop", "7"));
		achievementBits = Long.parseLong(
				prefs.getString("achiv", Long.toString(def.getLong("achievements", 0))));
		// Demo mode holds only when "demo" appears after the first character of the package name,
		// since indexOf > 0 ignores a match at position 0.
		demoMode = context.getPackageName().indexOf("demo") > 0;
		// A fresh install starts with 0 points in demo mode and 100 points otherwise.
		slimePoints.setValue(
				Integer.parseInt(prefs.getString("svslp", Integer.toString(demoMode ? 0 : 100))));
		highestLevel = Integer.parseInt(
				prefs.getString("hilev", "0"));
		// A value of 0 means no login has been recorded, so the first recordDailyLogin call
		// returns true.
		lastLoginDay = Long.parseLong(prefs.getString("lslog", "0"));
		
		for (int i = 0; i < 3; i++)
			bestScores[i] = new ScaledCounter(Integer.parseInt(
					prefs.getString("best" + i, "0")));
		
		// This runs last because loadShopItems reads from prefs, which must already be set.
		loadShopItems(context);
	}
	
	public static void setSoundEnabled(Context context, boolean value) {
		prefs.putString("auden", Boolean.toString(value));
		prefs.commit();
		soundEnabled = value;
	}
	
	public static boolean isSoundEnabled() { return soundEnabled; }
	
	public static boolean isMusicEnabled() { return musicEnabled; }
	
	/* persists the level of a shop item */
	static void saveShopItem(ShopItem item) {
		// The key is "sisv_" plus the item id, such as "sisv_101", which is the key loadShopItems
		// reads back.
		prefs.putString("sisv_" + item.id, String.valueOf(item.getLevel()));
		prefs.commit();
	}
	
	/**
	 * For each of the three point packs, looks up the store details of its product id, registers
	 * the signature with the store manager if there is one, and caches the price text. Packs the
	 * inventory does not know are skipped.
	 */
	public static void loadPrices(Inventory inv) {
		int[]	ids  		 = {400, 800, 1500};
		String[] resolvedIds = {"04", "08", "15"};
		StoreManager smanager = UnifiedServices.getInstance().getStore();
		
		for (int i = 0; i < ids.length; i++) {
			SkuDetails skuInfo = inv.getSkuDetails(productId(resolvedIds[i]));
			
			if (skuInfo != null) {
				String sig;
				sig = skuInfo.getSignature();
				if (sig != null) {
					smanager.registerSignature(sig);
				}
				char chars[] = skuInfo.getPrice().toCharArray();
				int j;
				
				// skip the currency prefix up to the first digit or dot
				for (j = 0; chars[j] < '.' || chars[j] > '9'; j++)
					continue;
				
				// The price text starts at the first character between '.' and '9'; for "$1.49", j
				// stops at 1 and "1.49" is cached.
				String price = new String(chars, j, chars.length - j);
				priceCache.put(skuInfo.getSku(), price);
			}
		}
	}
	
	public static void grantPurchase(Purchase order) {
		// ids and resolvedIds run in parallel: pack i grants ids[i] points and has the product
		// suffix resolvedIds[i].
		int[]	ids  		 = {400, 800, 1500};
		String[] resolvedIds = {"04", "08", "15"};
		
		for (int i = 0; i < ids.length; i++) {
			// Outside demo mode, the SKU "hungryslimes.sp_08" grants 800 points; a SKU that
			// matches no pack grants nothing.
			if (order.getSku().equals(productId(resolvedIds[i])))
				addSlimePoints(ids[i]);
		}
	}
	
	public static boolean isDemo() { return demoMode; }
	
	public static boolean hasPerkFlag(int perkFlag) {
		// True only if every bit of perkFlag is set; with flags 5, hasPerkFlag(1) is true and
		// hasPerkFlag(3) is false.
		return (perkFlags & perkFlag) == perkFlag;
	}
	
	/**
	 * productId("15") gives "hungryslimes.sp_15", or "hungryslimes.demo.sp_15" in demo mode;
	 * demoMode is set in init, so ids built before init lack the demo part.
	 */
	public static String productId(String id) {
		return "hungryslimes."
					+ (demoMode ? "demo." : "")
					+ "sp_" + id;
	}
	
	private static void loadShopItems(Context context) {
		Resources res = context.getResources();
		
		// create perks and perk descriptions here
		String[] pdescs = res.getStringArray(R.array.perk_descs);
		String[] pnames = res.getStringArray(R.array.perk_names);
		int[] perkCosts = new int[] { 25, 50, 6, 25 };
		
		// Slot 0 is a placeholder with id 0, empty texts and no saved level.
		perks[0] = new ShopItem(0, "", "", 0, 0);
		for (int i = 1; i < perks.length; i++) {
			// Perk i, for i from 1 to 4, takes name, description and cost i-1 and gets id 99+i, so
			// perk 1 has id 100; trophies get ids 200 and 201 and the bonus gets 300. Each item's
			// level is read back from "sisv_" plus its id, with a default of 0.
			ShopItem curItem = new ShopItem(99 + i, pnames[i - 1],
					pdescs[i - 1], perkCosts[i - 1], 0);
			String key = "sisv_" + curItem.id;
			curItem.level = Integer.parseInt(prefs.getString(key, "0"));
			perks[i] = curItem;
		}
		
		// create trophies
		String[] tnames = res.getStringArray(R.array.trophy_names);
		int[] trophyCosts = new int[] { 1000, 2500 };
		
		for (int i = 0; i < trophies.length; i++) {
			ShopItem curItem = new ShopItem(200 + i, tnames[i],
					null, trophyCosts[i], 0);
			String key = "sisv_" + curItem.id;
			curItem.level = Integer.parseInt(prefs.getString(key, "0"));
			trophies[i] = curItem;
		}
		
		// create bonuses
		int[] bonusCosts = new int[] { 200 };
		
		for (int i = 0; i < bonuses.length; i++) {
			ShopItem curItem = new ShopItem(300 + i, "",
					null, bonusCosts[i], 0);
			String key = "sisv_" + curItem.id;
			curItem.level = Integer.parseInt(prefs.getString(key, "0"));
			bonuses[i] = curItem;
		}
		
		selectedPerk = Integer.parseInt(prefs.getString("selp", String.valueOf(0)));
		// A negative stored value is raised to 0; values above the perk count are kept as stored.
		if (selectedPerk < 0)
			selectedPerk = 0;
	}
	
	public static void setMusicEnabled(Context context, boolean value) {
		prefs.putString("musen", Boolean.toString(value));
		prefs.commit();
		musicEnabled = value;
	}
	
	public static void setSavedScript(String value) {
		prefs.putString("svscr", value);
		prefs.commit();
	}
	
	public static boolean hasAchievement(int index) {
		// For example, with bits 5, indices 0 and 2 are unlocked and index 1 is not.
		return (achievementBits & (1 << index)) != 0;
	}
	
	/**
	 * Stores the bit only when it is new, but forwards repeat unlocks as well; index must be valid
	 * for the achi_ids resource. Returns whether the unlock was new.
	 */
	public static boolean unlockAchievement(int index) {
		AchievementManager achManager = UnifiedServices.getInstance().getAchievementManager();
		boolean isNew = !hasAchievement(index);
		if (isNew) {
			achievementBits |= (1 << index);
			prefs.putString("achiv", Long.toString(achievementBits));
			prefs.commit();
		}
		// forward the unlock to the game services when they are available
		if (UnifiedServices.getInstance().getServices().hasService(2)) {
			String[] ids = com.lorlarex.libs.artenus.Engine.getContext()
					.getResources().getStringArray(R.array.achi_ids);
			achManager.unlock(ids[index]);
		}
		return isNew;
	}

	/**
	 * Sends every locally set achievement id in one unlockAll call, and sends nothing when service
	 * 2 is absent.
	 */
	public static void reportAchievements() {
		AchievementManager achManager = UnifiedServices.getInstance().getAchievementManager();
		String[] ids = com.lorlarex.libs.artenus.Engine.getContext()
				.getResources().getStringArray(R.array.achi_ids);
		ArrayList reported = new ArrayList();
		
		if (UnifiedServices.getInstance().getServices().hasService(2)) {
			// report all earned achievements found in the secure provider
			for (int i = 0; i < ids.length; i++) {
				if (hasAchievement(i))
					reported.add(ids[i]);
			}
			
			achManager.unlockAll(reported);
		}
	}
	
	/**
	 * Callers pass a negative value to spend points, which also plays the checkout sound.
	 */
	public static void addSlimePoints(int value) {
		slimePoints.setValue(slimePoints.getValue() + value);
		prefs.putString("svslp", slimePoints.toString());
		prefs.commit();
		
		if (value < 0)
			// play the checkout sound when points are spent
			com.lorlarex.libs.artenus.sound.SoundManager.playSound(R.raw.checkout);
	}
	
	public static int getSlimePoints() { return slimePoints.getValue(); }
	
	/**
	 * The id is stored as given, so a negative id lasts only until the next load raises it to 0.
	 */
	public static void setSelectedPerk(int perkId) {
		selectedPerk = perkId;
		prefs.putString("selp", String.valueOf(perkId));
		prefs.commit();
	}

	public static String getSavedScript() {
		return prefs.getString("svscr", "");
	}
	
	public static void setHighestLevel(int index) {
		// The stored value only ever rises: setHighestLevel(2) after level 5 keeps 5, though the
		// pref is still rewritten.
		highestLevel = Math.max(highestLevel, index);
		prefs.putString("hilev", String.valueOf(highestLevel));
		prefs.commit();
	}
	
	public static int getBestScore(int index) { return bestScores[index].getValue(); }
	
	public static ShopItem[] getPerks() { return perks; }
	
	public static ShopItem[] getTrophies() { return trophies; }
	
	public static ShopItem[] getBonuses() { return bonuses; }
	
	public static int getSelectedPerk() { return selectedPerk; }
	
	public static int getHighestLevel() { return highestLevel; }
	
	public static boolean recordDailyLogin() {
		boolean result = false;
		// Dividing the epoch milliseconds by 86,400,000 gives whole UTC days since the epoch.
		long current = new GregorianCalendar().getTimeInMillis() / (1000 * 60 * 60 * 24);
		
		// Returns true at most once per UTC day; if the clock is set back, lastLoginDay stays the
		// same and the result is false.
		if (current > lastLoginDay) {
			lastLoginDay = current;
			prefs.putString("lslog", String.valueOf(current));
			prefs.commit();
			result = true;
		}
		
		return result;
	}
}
