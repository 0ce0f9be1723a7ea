/* Stand-in for the engine's store callback: told when prices load and when a purchase is paid. */
package com.lorlarex.libs.artenus.unified;

public interface StoreListener {
    void onPricesLoaded(Inventory inventory);

    void onPurchaseComplete(Purchase purchase);
}
