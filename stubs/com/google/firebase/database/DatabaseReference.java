// Stand-in for Firebase's DatabaseReference.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String childPath) {
        // Collapses and trims slashes but does not reject keys containing '#', '$', '[' or ']', as
        // Firebase does.
        return new DatabaseReference(database, (path + "/" + childPath).replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    /** ".info/connected" holds true: this in-process database is always connected. */
    public Task<DataSnapshot> get() {
        TaskCompletionSource<DataSnapshot> source = new TaskCompletionSource<>();
        source.setResult(path.equals(".info/connected")
                ? new DataSnapshot("connected", true)
                : new DataSnapshot(null, database.root).child(path));
        return source.getTask();
    }

    /** The tree never changes, so the current value is delivered once. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        get().addOnCompleteListener(task -> listener.onDataChange(task.getResult()));
        return listener;
    }

    @Override
    public String toString() {
        return path.isEmpty() ? database.url : database.url + "/" + path;
    }
}
