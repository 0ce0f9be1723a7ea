/* Stand-in for the engine's store product details: a product id with its price and signature. */
package com.lorlarex.libs.artenus.unified;

public class SkuDetails {
    private final String sku, price, signature;

    public SkuDetails(String sku, String price, String signature) {
        this.sku = sku;
        this.price = price;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getSignature() {
        return signature;
    }
}
