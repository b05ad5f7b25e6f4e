/*
 * Hands every caller the same FirebaseF2PPrices, built on the first getInstance call.
 */
package com.ralverex.firebase;

/**
 * Lazily creates the one F2P price table on first call.
 */
public class FirebaseDatabaseLocator {
    private static F2PPricesApi.Prices instance;

    public static F2PPricesApi.Prices getInstance() {
        if (instance == null) {
            instance = new FirebaseF2PPrices();
        }

        return instance;
    }
}
