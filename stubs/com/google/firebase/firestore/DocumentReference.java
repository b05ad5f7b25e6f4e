// Stand-in for Firebase's DocumentReference.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes apply at once and their tasks complete later. Integers are stored as Long, as
 * Firestore's int64; FieldValue.increment adds to the stored number (missing: 0).
 */
public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public CollectionReference collection(String id) {
        return new CollectionReference(firestore, path + "/" + id);
    }

    public Task<DocumentSnapshot> get() {
        TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        source.setResult(new DocumentSnapshot(firestore.documents.get(path)));
        return source.getTask();
    }

    public Task<Void> set(Map<String, Object> data) {
        return write(data, false);
    }

    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        return write(data, true);
    }

    public Task<Void> update(String field, Object value) {
        if (!firestore.documents.containsKey(path)) {
            TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            source.setException(new Exception("NOT_FOUND: No document to update: " + path));
            return source.getTask();
        }
        return write(Collections.singletonMap(field, value), true);
    }

    private Task<Void> write(Map<String, Object> data, boolean merge) {
        Map<String, Object> stored = firestore.documents.get(path);
        Map<String, Object> document = merge && stored != null ? new LinkedHashMap<>(stored) : new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof FieldValue) {
                Object current = document.get(entry.getKey());
                value = (current instanceof Number ? ((Number) current).longValue() : 0L) + ((FieldValue) value).increment;
            } else if (value instanceof Integer) {
                value = ((Integer) value).longValue();
            }
            document.put(entry.getKey(), value);
        }
        firestore.documents.put(path, document);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
