/* Stand-in for the engine's store manager interface: takes the signatures of loaded products. */
package com.lorlarex.libs.artenus.unified;

public interface StoreManager {
    void registerSignature(String signature);
}
