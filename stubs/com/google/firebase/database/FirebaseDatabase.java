// Stand-in for Firebase's FirebaseDatabase.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One read-only tree per app, read from database.json in the app's data folder (absent: empty).
 * JSON integers become Long and objects LinkedHashMaps; an empty object is no data.
 */
public class FirebaseDatabase {
    private static final Map<FirebaseApp, FirebaseDatabase> instances = new WeakHashMap<>();

    final String url;
    final Object root;

    private FirebaseDatabase(FirebaseApp app) {
        url = app.getOptions().getDatabaseUrl();
        File file = new File(new File(System.getProperty("firebase.data"), app.getName()), "database.json");
        if (!file.exists()) {
            root = null;
            return;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            root = convert(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static FirebaseDatabase getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseDatabase getInstance(FirebaseApp app) {
        return instances.computeIfAbsent(app, FirebaseDatabase::new);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference f(String path) {
        return getReference().child(path);
    }

    private static Object convert(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, convert(object.get(key)));
            }
            return map.isEmpty() ? null : map;
        }
        return value instanceof Integer ? Long.valueOf((Integer) value) : value;
    }
}
