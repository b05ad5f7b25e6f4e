// Stand-in for Firebase's StorageReference.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/** A path below the storage folder; java.io.File drops the empty segments of "/a//b/". */
public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    public String getName() {
        return file.getName();
    }

    public Task<ListResult> listAll() {
        // Lists only files, sorted by path. Firebase's ListResult also gives subfolders through
        // getPrefixes.
        File[] files = file.listFiles(File::isFile);
        return complete(() -> new ListResult(Stream.of(files != null ? files : new File[0]).sorted().map(StorageReference::new).toList()));
    }

    public Task<StorageMetadata> getMetadata() {
        return complete(() -> {
            if (!file.isFile()) {
                // Fails with FileNotFoundException, where Firebase fails with a StorageException
                // for a missing object.
                throw new FileNotFoundException("Object does not exist at location: " + file.getName());
            }
            return new StorageMetadata(file.length());
        });
    }

    public Task<Long> getFile(File destination) {
        return complete(() -> {
            try (FileInputStream in = new FileInputStream(file); FileOutputStream out = new FileOutputStream(destination)) {
                return in.transferTo(out);
            }
        });
    }

    private static <T> Task<T> complete(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        try {
            source.setResult(work.call());
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
