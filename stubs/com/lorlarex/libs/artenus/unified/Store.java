/* Stand-in for the engine's billing layer: one constant per app store. Nothing is bought; a
 * purchase is answered unpaid unless a test put a Purchase for that sku into the inventory. */
package com.lorlarex.libs.artenus.unified;

import android.util.Log;

public enum Store implements AppStore {
    GOOGLE,
    AMAZON;

    private static final String TAG = "Store";
    private final Inventory inventory = new Inventory();
    private StoreListener listener;

    @Override
    public boolean isAvailable() {
        return true;
    }

    /** Keeps the listener and answers at once with the current prices. */
    @Override
    public void setStoreListener(StoreListener l) {
        listener = l;
        if (l != null)
            l.onPricesLoaded(inventory);
    }

    @Override
    public void purchase(String sku) {
        Purchase paid = inventory.getPurchase(sku);
        Log.i(TAG, name() + " purchase " + sku + (paid == null ? ": unpaid" : ": paid"));
        if (paid != null && listener != null)
            listener.onPurchaseComplete(paid);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public void registerSignature(String signature) {
        Log.i(TAG, name() + " registerSignature " + signature);
    }
}
