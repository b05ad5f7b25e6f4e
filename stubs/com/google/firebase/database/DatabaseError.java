// Stand-in for Firebase's DatabaseError.
package com.google.firebase.database;

public abstract class DatabaseError {
    public abstract String getMessage();
}
