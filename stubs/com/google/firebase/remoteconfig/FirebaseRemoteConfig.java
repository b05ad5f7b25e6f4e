// Stand-in for Firebase's FirebaseRemoteConfig.
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

public class FirebaseRemoteConfig {
    private static final Map<FirebaseApp, FirebaseRemoteConfig> instances = new WeakHashMap<>();

    private final JSONObject values;

    private FirebaseRemoteConfig(FirebaseApp app) {
        // Values are read once from remote_config.json under the firebase.data property and the
        // app name, not fetched.
        File file = new File(new File(System.getProperty("firebase.data"), app.getName()), "remote_config.json");
        try (FileInputStream in = file.exists() ? new FileInputStream(file) : null) {
            values = new JSONObject(in != null ? new String(in.readAllBytes(), "UTF-8") : "{}");
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static FirebaseRemoteConfig getInstance() {
        return instances.computeIfAbsent(FirebaseApp.getInstance(), FirebaseRemoteConfig::new);
    }

    public String getString(String key) {
        return values.optString(key, "");
    }
}
