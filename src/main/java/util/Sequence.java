/*
 * Wraps an array as a fixed-size list view so predicates can be tested on it. allMatch stops at
 * the first failure and returns true for an empty array.
 */
package util;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public class Sequence<T> {
    private final List<T> items;

    private Sequence(List<T> items) {
        this.items = items;
    }

    public static <T> Sequence<T> of(T[] items) {
        return new Sequence<>(Arrays.asList(items));
    }

    public boolean allMatch(Predicate<T> predicate) {
        for (T item : items) {
            if (!predicate.test(item)) {
                return false;
            }
        }
        return true;
    }
}
