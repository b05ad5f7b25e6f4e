/*
 * Holds Action, a callback that takes one argument and returns nothing.
 */
package util;

public class Functions {
    public interface Action<T> {
        void apply(T value);
    }
}
