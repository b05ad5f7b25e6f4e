// Stand-in for Firebase's DataSnapshot.
package com.google.firebase.database;

import java.util.ArrayList;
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
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public DataSnapshot child(String path) {
        DataSnapshot snapshot = this;
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                Object next = snapshot.value instanceof Map ? ((Map<?, ?>) snapshot.value).get(segment) : null;
                snapshot = new DataSnapshot(segment, next);
            }
        }
        return snapshot;
    }

    /** getValue(): a Map, Long, Double, Boolean or String; null when absent. */
    public Object g() {
        return value;
    }

    public <T> T getValue(Class<T> type) {
        return type.cast(value);
    }

    /** exists(). */
    public boolean j() {
        return value != null;
    }
}
