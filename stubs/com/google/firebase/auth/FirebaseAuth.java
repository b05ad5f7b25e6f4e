// Stand-in for Firebase's FirebaseAuth.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class FirebaseAuth {
    private static final Map<FirebaseApp, FirebaseAuth> instances = new WeakHashMap<>();

    /**
     * Accounts live only in this in-memory map, so they are lost with the instance, while Firebase
     * keeps accounts on its server.
     */
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instances.computeIfAbsent(FirebaseApp.getInstance(), app -> new FirebaseAuth());
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        requireText(email, password);
        return password.equals(passwords.get(email)) ? signIn("password", email, email) : fail("INVALID_LOGIN_CREDENTIALS");
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        requireText(email, password);
        return passwords.putIfAbsent(email, password) == null ? signIn("password", email, email) : fail("EMAIL_EXISTS");
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return signIn(credential.getProvider(), credential.token, null);
    }

    public void signOut() {
        currentUser = null;
    }

    private Task<AuthResult> signIn(String provider, String id, String email) {
        // The uid comes from the provider and id, so the same account always gets the same uid,
        // while Firebase assigns uids on its server.
        String uid = UUID.nameUUIDFromBytes((provider + ":" + id).getBytes()).toString().replace("-", "");
        currentUser = new FirebaseUser(uid, email);
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setResult(new AuthResult(currentUser));
        return source.getTask();
    }

    private static Task<AuthResult> fail(String message) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setException(new Exception(message));
        return source.getTask();
    }

    private static void requireText(String... values) {
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                throw new IllegalArgumentException("Given String is empty or null");
            }
        }
    }
}
