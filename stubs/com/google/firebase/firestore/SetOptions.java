// Stand-in for Firebase's SetOptions.
package com.google.firebase.firestore;

public final class SetOptions {
    public static SetOptions merge() {
        return new SetOptions();
    }
}
