/*
 * The static field is the only state; getInstance fills it the first time it finds null and
 * returns it from then on.
 */
package y1;

/**
 * Holds the one game controller, made on first call.
 */
public class BigFishLocator {
    private static BigFishController instance;

    public static BigFishController getInstance() {
        if (instance == null) {
            instance = new BigFishController();
        }

        return instance;
    }
}
