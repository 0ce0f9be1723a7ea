/* Stand-in for the engine's app-store interface: availability, purchases and the inventory. */
package com.lorlarex.libs.artenus.unified;

public interface AppStore extends StoreManager {
    boolean isAvailable();

    void purchase(String sku);

    void setStoreListener(StoreListener l);

    Inventory getInventory();
}
