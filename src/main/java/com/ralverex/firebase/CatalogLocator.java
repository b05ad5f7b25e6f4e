/*
 * Hands out one shared Catalog, created on the first getCatalog call. It is a NoOpCatalog when
 * FriendsApplication.isCatalogDisabled() is true at that moment, otherwise a FirestoreCatalog. The
 * choice is cached and never revisited, so a later change to the disabled flag has no effect.
 * NoOpCatalog answers every query with 0 or an empty string and ignores all writes and loads.
 */
package com.ralverex.firebase;

import com.ralverex.FriendsApplication;

public class CatalogLocator {
    private static Catalog instance;

    public static Catalog getCatalog() {
        if (instance == null) {
            if (FriendsApplication.isCatalogDisabled()) {
                instance = new NoOpCatalog();
            } else {
                instance = new FirestoreCatalog();
            }
        }

        return instance;
    }

    public static class NoOpCatalog implements Catalog {
        @Override
        public int getPairCount() {
            return 0;
        }

        @Override
        public String getPairAt(int index) {
            return "";
        }

        @Override
        public void refresh() {
        }

        @Override
        public void saveUserValue(String keyName, String value) {

        }

        @Override
        public void loadCatalog() {

        }

        @Override
        public String getItemName(int index) {
            return "";
        }

        @Override
        public int getItemCount() {
            return 0;
        }

        @Override
        public void saveUserFlag(String keyName, boolean value) {

        }

        @Override
        public void incrementCounter(String keyName) {

        }

        @Override
        public void registerUser(String ID) {

        }
    }

    /**
     * getPairAt and getItemName index flat lists whose sizes come from getPairCount and
     * getItemCount, so callers must keep indexes below those counts.
     */
    public interface Catalog {
        int getPairCount();

        String getPairAt(int index);

        void refresh();

        void saveUserValue(String keyName, String value);

        void loadCatalog();

        String getItemName(int index);

        int getItemCount();

        void saveUserFlag(String keyName, boolean value);

        void incrementCounter(String keyName);
        void registerUser(String ID);
    }
}
