// Stand-in for Firebase's FirebaseOptions.
package com.google.firebase;

public final class FirebaseOptions {
    private String databaseUrl;

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    /** Only the database URL is used here. */
    public static final class Builder {
        private final FirebaseOptions options = new FirebaseOptions();

        /**
         * Like every setter here except setDatabaseUrl, this ignores its argument, while Firebase
         * keeps each value on the built options.
         */
        public Builder setApiKey(String apiKey) {
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            return this;
        }

        public Builder setDatabaseUrl(String databaseUrl) {
            options.databaseUrl = databaseUrl;
            return this;
        }

        public Builder setGcmSenderId(String gcmSenderId) {
            return this;
        }

        public Builder setStorageBucket(String storageBucket) {
            return this;
        }

        public Builder setProjectId(String projectId) {
            return this;
        }

        public FirebaseOptions build() {
            return options;
        }
    }
}
