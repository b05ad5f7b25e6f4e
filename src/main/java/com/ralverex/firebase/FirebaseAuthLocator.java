/*
 * Supplies one shared FirebaseAuthApi, built on the first getInstance call and then kept in a
 * static field. Construction goes through ClassFactory.createOrDefault, given a class name string
 * and NoOpFirebaseAuth::new as the fallback supplier. NoOpFirebaseAuth implements every method as
 * a no-op and returns empty strings for the user ID, email and device identifier.
 */
package com.ralverex.firebase;

import android.content.Intent;

import util.ClassFactory;

public class FirebaseAuthLocator {
    /**
     * Null until the first getInstance call; afterwards the same object is returned every time.
     */
    private static FirebaseAuthApi instance;

    private static FirebaseAuthApi create() {
        return ClassFactory.createOrDefault("com.ralverex.firebase.FirebaseAuthController",
                NoOpFirebaseAuth::new);
    }

    public static FirebaseAuthApi getInstance() {
        if (instance == null) {
            instance = create();
        }

        return instance;
    }

    /**
     * Returns empty strings rather than null from its three String methods, so callers can test
     * them with isEmpty without a null check. Sign-in, wallet, activity-result and lifecycle calls
     * do nothing and trigger no callbacks.
     */
    public static class NoOpFirebaseAuth implements FirebaseAuthApi {
        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public String getUserId() {
            return "";
        }

        @Override
        public void signOut() {

        }

        @Override
        public void signIn(String email, String password) {

        }

        @Override
        public void startSignInFlow() {

        }

        @Override
        public void startGoogleSignIn() {

        }

        @Override
        public void setAutoSignIn(boolean autoSignIn) {

        }

        @Override
        public void handleRequestResult(int requestCode, int resultCode, int data) {

        }

        @Override
        public String getUserEmail() {
            return "";
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        @Override
        public void getDbWalletValue(boolean retry) {

        }

        @Override
        public void updateDbWalletValue(int walletValue, int currentValue, int updates) {

        }

        @Override
        public String getDeviceUdid() {
            return "";
        }

        @Override
        public void authenticateViaFacebook() {

        }

        @Override
        public void authenticateViaApple() {

        }
    }

    /**
     * Apart from the three String getters, every method returns void, so results of sign-in or
     * wallet calls cannot come back as return values.
     */
    public interface FirebaseAuthApi {
        void onStart();

        void onStop();

        String getUserId();

        void signOut();

        void signIn(String login, String password);

        void startSignInFlow();

        void startGoogleSignIn();

        void setAutoSignIn(boolean value);

        void handleRequestResult(int requestCode, int resultCode, int data);

        String getUserEmail();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void getDbWalletValue(boolean retry);

        void updateDbWalletValue(int walletValue, int currentValue, int updates);

        String getDeviceUdid();

        void authenticateViaFacebook();

        void authenticateViaApple();
    }
}
