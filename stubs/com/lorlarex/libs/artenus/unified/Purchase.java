/* Stand-in for the engine's store purchase record: the product id that was paid for. */
package com.lorlarex.libs.artenus.unified;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
