/*
 * Thin wrapper over android.util.Log. The instance methods tag messages with the name given to
 * getLogger, while the static ones take the tag on each call. getLogger makes a new object every
 * time, holding only its name.
 */
package logging;

import android.util.Log;

/**
 * Writes to android.util.Log under the logger's name, or under the tag the static forms take.
 */
public class Logger {
    private final String name;

    private Logger(String name) {
        this.name = name;
    }

    public static Logger getLogger(String name) {
        return new Logger(name);
    }

    public void debug(String message) {
        Log.d(name, message);
    }

    public void info(String message) {
        Log.i(name, message);
    }

    public void error(String message) {
        Log.e(name, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
