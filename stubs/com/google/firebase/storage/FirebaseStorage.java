// Stand-in for Firebase's FirebaseStorage.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    private final File root;

    private FirebaseStorage(FirebaseApp app) {
        root = new File(new File(System.getProperty("firebase.data"), app.getName()), "storage");
    }

    public static FirebaseStorage getInstance(FirebaseApp app) {
        // New per call; Firebase reuses one per app.
        return new FirebaseStorage(app);
    }

    public StorageReference getReference() {
        return new StorageReference(root);
    }
}
