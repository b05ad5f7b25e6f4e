/*
 * The stored id is what FirebaseAuthController uses as its device id.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * One id per install, made on first use and kept in SharedPreferences.
 */
public class UniqueIdentifier {
    private static final String PREFS = "unique_identifier";
    private static final String KEY = "id";

    /**
     * synchronized together with commit, not apply, keeps two first calls in this process from
     * making different ids.
     */
    public static synchronized String get(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, id).commit();
        }
        return id;
    }
}
