// Stand-in for Firebase's FirebaseApp.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A Context of another Application (a new process under Robolectric) empties the registry. */
public class FirebaseApp {
    private static final Map<String, FirebaseApp> apps = new LinkedHashMap<>();
    private static Context registryContext;

    private final String name;
    private final FirebaseOptions options;

    private FirebaseApp(String name, FirebaseOptions options) {
        this.name = name;
        this.options = options;
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        return initializeApp(context, options, "[DEFAULT]");
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        getApps(context);
        if (apps.containsKey(name)) {
            throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
        }
        FirebaseApp app = new FirebaseApp(name, options);
        apps.put(name, app);
        // Creating the database, and for the default app remote config, here is stub behaviour;
        // Firebase creates them on first getInstance.
        FirebaseDatabase.getInstance(app);
        if (name.equals("[DEFAULT]")) {
            FirebaseRemoteConfig.getInstance();
        }
        return app;
    }

    public static FirebaseApp getInstance() {
        return getInstance("[DEFAULT]");
    }

    public static FirebaseApp getInstance(String name) {
        FirebaseApp app = apps.get(name);
        if (app == null) {
            throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
        }
        return app;
    }

    public static List<FirebaseApp> getApps(Context context) {
        if (context.getApplicationContext() != registryContext) {
            apps.clear();
            registryContext = context.getApplicationContext();
        }
        return new ArrayList<>(apps.values());
    }

    public String getName() {
        return name;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
