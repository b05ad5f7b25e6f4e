// Stand-in for Firebase's FirebaseDatabase.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/** A read-only tree per app, from database.json; an empty object is no data. */
public class FirebaseDatabase {
    private static final Map<FirebaseApp, FirebaseDatabase> instances = new WeakHashMap<>();

    final String url;
    final Object root;

    private FirebaseDatabase(FirebaseApp app) {
        url = app.getOptions().getDatabaseUrl();
        // The tree is read once from database.json in a folder named by the firebase.data system
        // property and the app name, not from a server at the URL. A missing file gives an empty
        // tree.
        File file = new File(new File(System.getProperty("firebase.data"), app.getName()), "database.json");
        try (FileInputStream in = file.exists() ? new FileInputStream(file) : null) {
            root = convert(new JSONObject(in != null ? new String(in.readAllBytes(), "UTF-8") : "{}"));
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

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    private static Object convert(Object value) {
        if (value instanceof JSONObject object) {
            Map<String, Object> map = new LinkedHashMap<>();
            object.keys().forEachRemaining(key -> map.put(key, convert(object.opt(key))));
            return map.isEmpty() ? null : map;
        }
        return value instanceof Integer ? Long.valueOf((Integer) value) : value;
    }
}
