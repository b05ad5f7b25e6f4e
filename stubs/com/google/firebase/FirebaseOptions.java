// Stand-in for Firebase's FirebaseOptions.
package com.google.firebase;

public final class FirebaseOptions {
    private String databaseUrl;

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    /** Setters keep the SDK's obfuscated names; only the database URL is used here. */
    public static final class Builder {
        private final FirebaseOptions options = new FirebaseOptions();

        public Builder b(String apiKey) {
            return this;
        }

        public Builder c(String applicationId) {
            return this;
        }

        public Builder d(String databaseUrl) {
            options.databaseUrl = databaseUrl;
            return this;
        }

        public Builder e(String gcmSenderId) {
            return this;
        }

        public Builder f(String storageBucket) {
            return this;
        }

        public Builder g(String projectId) {
            return this;
        }

        public FirebaseOptions build() {
            return options;
        }
    }
}
