// Stand-in for Firebase's StorageReference.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** A path below the storage folder; java.io.File drops the empty segments of "/a//b/". */
public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    /** getName(): the last path segment. */
    public String t() {
        return file.getName();
    }

    /** The files directly in this folder, by name; a missing folder lists nothing. */
    public Task<ListResult> listAll() {
        return complete(() -> {
            List<StorageReference> items = new ArrayList<>();
            File[] files = file.listFiles(File::isFile);
            if (files != null) {
                Arrays.sort(files);
                for (File item : files) {
                    items.add(new StorageReference(item));
                }
            }
            return new ListResult(items);
        });
    }

    public Task<StorageMetadata> getMetadata() {
        return complete(() -> new StorageMetadata(existing().length()));
    }

    /** Copies the object to destination; the result is the byte count. */
    public Task<Long> getFile(File destination) {
        return complete(() -> {
            try (InputStream in = new FileInputStream(existing()); OutputStream out = new FileOutputStream(destination)) {
                return in.transferTo(out);
            }
        });
    }

    private File existing() throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException("Object does not exist at location: " + file.getName());
        }
        return file;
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
