// Stand-in for Firebase's DatabaseError.
package com.google.firebase.database;

/** Never raised: the in-process database is always reachable. */
public abstract class DatabaseError {
    public abstract String getMessage();
}
