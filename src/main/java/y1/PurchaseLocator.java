/*
 * Keeps a single eagerly created locator; the synchronized getter means concurrent first calls
 * still build, and so connect, just one PlayPurchaseController.
 */
package y1;

/** Holds the one store controller, made (and so started) on first call. */
public class PurchaseLocator {
    private static final PurchaseLocator instance = new PurchaseLocator();
    IPurchaseController controller;

    public static PurchaseLocator getInstance() {
        return instance;
    }

    public synchronized IPurchaseController getPurchaseController() {
        if (controller == null) {
            controller = new PlayPurchaseController();
        }

        return controller;
    }
}
