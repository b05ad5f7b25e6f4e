// Stand-in for Firebase's FirebaseOptions.
package com.google.firebase;

public final class FirebaseOptions {
    private String apiKey;
    private String applicationId;
    private String databaseUrl;
    private String gcmSenderId;
    private String storageBucket;
    private String projectId;

    private FirebaseOptions() {
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getStorageBucket() {
        return storageBucket;
    }

    /** Setters keep the SDK's obfuscated names. */
    public static final class Builder {
        private final FirebaseOptions options = new FirebaseOptions();

        public Builder b(String apiKey) {
            options.apiKey = apiKey;
            return this;
        }

        public Builder c(String applicationId) {
            options.applicationId = applicationId;
            return this;
        }

        public Builder d(String databaseUrl) {
            options.databaseUrl = databaseUrl;
            return this;
        }

        public Builder e(String gcmSenderId) {
            options.gcmSenderId = gcmSenderId;
            return this;
        }

        public Builder f(String storageBucket) {
            options.storageBucket = storageBucket;
            return this;
        }

        public Builder g(String projectId) {
            options.projectId = projectId;
            return this;
        }

        public FirebaseOptions build() {
            return options;
        }
    }
}
