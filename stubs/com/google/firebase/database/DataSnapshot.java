// Stand-in for Firebase's DataSnapshot.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        return value instanceof Map<?, ?> map
                ? map.entrySet().stream().map(entry -> new DataSnapshot((String) entry.getKey(), entry.getValue())).toList()
                : List.of();
    }

    public DataSnapshot child(String path) {
        DataSnapshot snapshot = this;
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                snapshot = new DataSnapshot(segment, snapshot.value instanceof Map<?, ?> map ? map.get(segment) : null);
            }
        }
        return snapshot;
    }

    /** A Map, Long, Double, Boolean or String; null when absent. */
    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> type) {
        // This only casts, so a Long cannot be read as Integer or a map as a custom class, as
        // Firebase's converter allows.
        return type.cast(value);
    }

    public boolean exists() {
        return value != null;
    }
}
