/*
 * Holds only the Prices contract, which FirebaseDatabaseLocator hands out as one shared
 * implementation.
 */
package com.ralverex.firebase;

public class F2PPricesApi {
    /**
     * F2P prices and the database status, as the game asks for them.
     */
    public interface Prices {
        int getPrice(String productId);

        void connect();

        String getDatabaseUrl();

        void reloadPrices();
    }
}
