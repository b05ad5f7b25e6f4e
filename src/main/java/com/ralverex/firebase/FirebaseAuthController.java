/*
 * Signs the player in to Firebase Auth and keeps a per-user wallet document in Firestore. Every
 * sign-in path ends in signInWith or in the email pair, and all completions are logged through
 * onSignedIn. getUserId is the shared gate: it decides whether the sign-in flow runs and whether
 * wallet reads and writes have a document at all. Wallet values reach the game asynchronously
 * through the native bridge, not as return values.
 */
package com.ralverex.firebase;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.OAuthProvider;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.ralverex.FriendsApplication;
import com.ralverex.bigfish.BigFishNativeBridge;

import java.util.LinkedHashMap;
import java.util.Map;

import logging.Logger;
import util.UniqueIdentifier;

/** Provider SDKs are not in the build: the provider token is the device id. */
public class FirebaseAuthController implements FirebaseAuthLocator.FirebaseAuthApi {
    private final Logger logger = Logger.getLogger("FirebaseAuthController");
    /**
     * Set by the game. When it is true, every onStart starts the sign-in flow, which does nothing
     * if someone is already signed in.
     */
    private boolean autoSignIn;

    @Override
    public void onStart() {
        if (autoSignIn) {
            startSignInFlow();
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public String getUserId() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // An empty string, not null, marks the signed-out state; callers test it with isEmpty.
        return user != null ? user.getUid() : "";
    }

    @Override
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /** Creates the account when sign-in fails. */
    @Override
    public void signIn(String email, String password) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        try {
            // Sign-in comes first and account creation only on failure. Any failure, including a
            // wrong password for an existing address, leads to a create attempt, and a failure of
            // that attempt is only logged.
            auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    onSignedIn(task);
                } else {
                    auth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(this::onSignedIn);
                }
            });
        } catch (IllegalArgumentException e) {
            logger.error("Email sign-in: " + e.getMessage());
        }
    }

    @Override
    public void startSignInFlow() {
        // Does nothing while a user is signed in, so repeated onStart calls don't sign in again.
        if (getUserId().isEmpty()) {
            startGoogleSignIn();
        }
    }

    @Override
    public void startGoogleSignIn() {
        signInWith(GoogleAuthProvider.getCredential(getDeviceUdid(), null));
    }

    @Override
    public void setAutoSignIn(boolean value) {
        autoSignIn = value;
    }

    @Override
    public void handleRequestResult(int requestCode, int resultCode, int data) {
    }

    @Override
    public String getUserEmail() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user != null && user.getEmail() != null ? user.getEmail() : "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void getDbWalletValue(boolean retry) {
        DocumentReference wallet = walletDocument();
        if (wallet != null) {
            wallet.get().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // A missing document or field reads as null and is reported as 0. intValue
                    // keeps only the low 32 bits of larger values.
                    Long value = task.getResult().getLong("walletValue");
                    BigFishNativeBridge.setGameAppWalletValueAsync(value != null ? value.intValue() : 0);
                } else {
                    logger.error("Wallet read: " + task.getException());
                    // retry allows one more attempt. The recursive call passes false, so the
                    // wallet is read at most twice.
                    if (retry) {
                        getDbWalletValue(false);
                    }
                }
            });
        }
    }

    @Override
    public void updateDbWalletValue(int walletValue, int currentValue, int updates) {
        DocumentReference wallet = walletDocument();
        if (wallet != null) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("walletValue", walletValue);
            data.put("currentValue", currentValue);
            data.put("updates", updates);
            // Merge writes only these three fields and leaves the document's other fields in
            // place.
            wallet.set(data, SetOptions.merge());
        }
    }

    @Override
    public String getDeviceUdid() {
        return UniqueIdentifier.get(FriendsApplication.getInstance());
    }

    @Override
    public void authenticateViaFacebook() {
        signInWith(FacebookAuthProvider.getCredential(getDeviceUdid()));
    }

    @Override
    public void authenticateViaApple() {
        signInWith(OAuthProvider.getCredential("apple.com", getDeviceUdid(), null));
    }

    private void signInWith(AuthCredential credential) {
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(this::onSignedIn);
    }

    private void onSignedIn(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            logger.info("Signed in: " + task.getResult().getUser().getUid());
        } else {
            logger.error("Sign-in: " + task.getException());
        }
    }

    /**
     * Shared by both wallet methods. It returns null when nobody is signed in, so they skip with
     * only this log line. The document path is users/{uid}.
     */
    private DocumentReference walletDocument() {
        String uid = getUserId();
        if (uid.isEmpty()) {
            logger.info("Wallet: nobody is signed in");
            return null;
        }
        return FirebaseFirestore.getInstance().collection("users").document(uid);
    }
}
