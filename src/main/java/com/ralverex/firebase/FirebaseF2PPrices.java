/*
 * Loads product prices from the root of the default Firebase Realtime Database into an in-memory
 * map and reports database connection status to the game through BigFishNativeBridge. connect
 * registers a listener on the .info/connected path and separately reads the root. The connection
 * text and the read's outcome meet in connectionStatus and lastError, and flushStatusMessage sends
 * one combined message once the outcome exists. reloadPrices empties the map and refills it
 * asynchronously, then tells the game; getPrice reads the map.
 */
package com.ralverex.firebase;

import com.ralverex.bigfish.BigFishNativeBridge;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

public class FirebaseF2PPrices implements F2PPricesApi.Prices {
    private final Logger logger = Logger.getLogger("FirebaseF2PPrices");

    /**
     * Keyed by the root's child keys; filled only by onPricesLoaded and emptied only by
     * reloadPrices.
     */
    private final Map<String, Integer> prices = new HashMap<>();

    private String connectionStatus = "";

    private String lastError = "";

    /**
     * Joins connectionStatus, or a fixed failure text if none has arrived, with lastError, sends
     * the result, then clears both. Later connection changes therefore stay silent until another
     * table check sets lastError. Example: "DATABASE :: FIREBASE : Connected" plus ". The price
     * table exist" is sent as one sentence.
     */
    private void flushStatusMessage() {
        // Nothing is reported until the price table check has produced a result
        if (StringUtil.isEmpty(lastError)) {
            return;
        }

        String message = "";

        if (!StringUtil.isEmpty(connectionStatus)) {
            message += connectionStatus;
        } else {
            message += "DATABASE :: FIREBASE : Verification failed. Please try again";
        }

        message += lastError;

        BigFishNativeBridge.callGameAppFunctionWithStringAsync("ResponseDatabaseMessageInfoConnection", message);

        connectionStatus = "";
        lastError = "";
    }

    private void onPricesLoaded(Task<DataSnapshot> task) {
        // A failed read leaves the map as it is and does not call OnPricesLoadedFromDatabase.
        if (!task.isSuccessful()) {
            return;
        }

        for (DataSnapshot snapshot : task.getResult().getChildren()) {
            String key = snapshot.getKey();

            Long value = snapshot.getValue(Long.class);
            if (value != null) {
                // Null children are skipped; intValue narrows the long, so values outside the int
                // range wrap.
                int price = value.intValue();
                prices.put(key, price);
            }
        }

        BigFishNativeBridge.callGameAppFunction("OnPricesLoadedFromDatabase");

    }

    private void onPriceTableChecked(Task<DataSnapshot> task) {
        if (!task.isSuccessful()) {
            lastError = ", but the price table gave an error. " + (task.getException() != null ? task.getException().getMessage() : "");
        } else {
            DataSnapshot snapshot = task.getResult();
            if (snapshot.exists()) {
                lastError = ". The price table exist";
            } else {
                lastError = ", but the price table is empty";
            }
        }

        logger.info(lastError);
        flushStatusMessage();
    }

    /**
     * Unknown product IDs, and every ID before a load completes, give 0.
     */
    @Override
    public int getPrice(String productId) {
        Integer price = prices.get(productId);
        return price != null ? price : 0;
    }

    @Override
    public void connect() {
        // Does not return, so the listener and the table check are still registered. The
        // no-internet text waits in connectionStatus until lastError is set, unless the listener
        // overwrites it first.
        if (!BigFishNativeBridge.IsInternetConnectionPresent()) {
            connectionStatus = "DATABASE :: FIREBASE : NO INTERNET";

            logger.info("DATABASE :: FIREBASE : NO INTERNET");
            flushStatusMessage();
        }

        DatabaseReference connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
        connectedRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A non-Boolean value leaves connectionStatus unchanged but still triggers a
                // flush.
                Object connected = snapshot.getValue();
                if (connected instanceof Boolean) {
                    Boolean status = (Boolean) connected;

                    if (status) {
                        connectionStatus = "DATABASE :: FIREBASE : Connected";
                    } else {
                        connectionStatus = "DATABASE :: FIREBASE : Not connected";
                    }
                }

                flushStatusMessage();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                flushStatusMessage();
            }
        });

        DatabaseReference databaseRef = FirebaseDatabase.getInstance().getReference();
        // Only whether the root exists is checked here; prices themselves are read by
        // reloadPrices.
        databaseRef.child("/").get().addOnCompleteListener(task -> onPriceTableChecked(task));
    }

    @Override
    public String getDatabaseUrl() {
        String result = "DATABASE :: FIREBASE : URL -> " + FirebaseDatabase.getInstance().getReference();
        logger.info(result);

        return result;
    }

    @Override
    public void reloadPrices() {
        // The map is emptied before the request, so a failed read leaves no prices at all.
        prices.clear();

        DatabaseReference databaseRef = FirebaseDatabase.getInstance().getReference();
        databaseRef.child("/").get().addOnCompleteListener(task -> onPricesLoaded(task));
    }
}
