/*
 * Loads an optional implementation by class name at run time and falls back to the supplier.
 * ReflectiveOperationException covers classes and constructors that are absent; LinkageError
 * covers classes that fail to link or initialise.
 */
package util;

import java.util.function.Supplier;

public class ClassFactory {
    /**
     * An instance of the named class made with its no-argument constructor, or the supplier's
     * when the class is missing or cannot be made.
     */
    @SuppressWarnings("unchecked")
    public static <T> T createOrDefault(String className, Supplier<T> defaultSupplier) {
        try {
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            return defaultSupplier.get();
        }
    }
}
