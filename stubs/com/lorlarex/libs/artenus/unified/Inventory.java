/* Stand-in for the engine's store inventory: product details and paid purchases by product id.
 * Empty unless a test adds entries. */
package com.lorlarex.libs.artenus.unified;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> details = new HashMap<>();
    private final Map<String, Purchase> purchases = new HashMap<>();

    /** Details for the sku, or null when unknown. */
    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }

    public void addSkuDetails(SkuDetails d) {
        details.put(d.getSku(), d);
    }

    public void addPurchase(Purchase p) {
        purchases.put(p.getSku(), p);
    }

    /** The paid purchase for the sku, or null. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
