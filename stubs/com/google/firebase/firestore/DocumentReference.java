// Stand-in for Firebase's DocumentReference.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.LinkedHashMap;
import java.util.Map;

/** Writes apply at once; integers are stored as Long, as Firestore's int64. */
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
        return write(data, Map.of());
    }

    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        // Every SetOptions is treated as merge, since the options are never read.
        return write(data, firestore.documents.getOrDefault(path, Map.of()));
    }

    public Task<Void> update(String field, Object value) {
        Map<String, Object> stored = firestore.documents.get(path);
        if (stored != null) {
            return write(Map.of(field, value), stored);
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setException(new Exception("NOT_FOUND: No document to update: " + path));
        return source.getTask();
    }

    private Task<Void> write(Map<String, Object> data, Map<String, Object> kept) {
        // Merges only top-level fields, while Firestore's merge also merges nested maps and its
        // update takes dotted field paths.
        Map<String, Object> document = new LinkedHashMap<>(kept);
        data.forEach((field, value) -> {
            if (value instanceof FieldValue increment) {
                value = (document.get(field) instanceof Number number ? number.longValue() : 0L) + increment.increment;
            }
            document.put(field, value instanceof Integer ? Long.valueOf((Integer) value) : value);
        });
        firestore.documents.put(path, document);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
