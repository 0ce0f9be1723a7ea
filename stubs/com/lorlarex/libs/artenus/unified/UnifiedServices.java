/* Stand-in for the engine's unified services: store, game services, achievements and ads, all
 * local. The store is chosen from the app's installer package. */
package com.lorlarex.libs.artenus.unified;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lorlarex.libs.artenus.services.GameServices;

public final class UnifiedServices extends l {
    private static final String TAG = "UnifiedServices";
    private static UnifiedServices instance;

    private final GameServices gameServices = new GameServices();
    private final AchievementManager achievementManager = new AchievementManager();
    private final GameHub gameHub = new GameHub();
    private Store store = Store.GOOGLE;

    private UnifiedServices() {
    }

    /** Called by the launcher Activity in onCreate; picks the store from the installer. */
    @SuppressWarnings("deprecation") // getInstallSourceInfo needs API 30; minSdk is 14
    public static void init(Activity a) {
        String installer = null;
        try {
            installer = a.getPackageManager().getInstallerPackageName(a.getPackageName());
        } catch (IllegalArgumentException e) {
            // package not known to the package manager
        }
        getInstance().store = "com.amazon.venezia".equals(installer) ? Store.AMAZON : Store.GOOGLE;
        Log.i(TAG, "init, installer " + installer + ", store " + getInstance().store);
    }

    public static UnifiedServices getInstance() {
        if (instance == null)
            instance = new UnifiedServices();
        return instance;
    }

    /** Store.AMAZON when installed by the Amazon app store, else Store.GOOGLE. */
    public AppStore getStore() {
        return store;
    }

    @Override
    public GameServices getGameServices() {
        return gameServices;
    }

    /** Same as getGameServices. */
    public GameServices getServices() {
        return getGameServices();
    }

    public AchievementManager getAchievementManager() {
        return achievementManager;
    }

    public GameHub getGameHub() {
        return gameHub;
    }

    /** Logs that a banner ad would show in the container; shows nothing. */
    public void showBannerAd(View container) {
        Log.i(TAG, "showBannerAd (not shown)");
    }
}
