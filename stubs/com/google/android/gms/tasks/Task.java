// Stand-in for Play services' Task.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** The result and every listener, even one added after completion, are posted to the main looper. */
public class Task<TResult> {
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public boolean isComplete() {
        return complete;
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        if (complete) {
            post(() -> listener.onComplete(this));
        } else {
            listeners.add(listener);
        }
        return this;
    }

    /**
     * State changes only when the main looper runs, whereas Play services completes the task at
     * once.
     */
    void complete(TResult result, Exception exception) {
        post(() -> {
            this.result = result;
            this.exception = exception;
            complete = true;
            listeners.forEach(listener -> listener.onComplete(this));
        });
    }

    private static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
