// Stand-in for Firebase's FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class FirebaseFirestore {
    private static final Map<FirebaseApp, FirebaseFirestore> instances = new WeakHashMap<>();

    /**
     * Documents live only in memory, keyed by full path, and vanish with the instance.
     */
    final Map<String, Map<String, Object>> documents = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseFirestore getInstance(FirebaseApp app) {
        return instances.computeIfAbsent(app, key -> new FirebaseFirestore());
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }
}
