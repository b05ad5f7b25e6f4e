/*
 * Declares the store operations the native game calls: loading prices, buying consumables and
 * non-consumables, the restores, test mode, the full-game unlock and reading product properties.
 */
package y1;

public interface IPurchaseController {
    void onInitPricesCompleted();

    void purchaseConsumable(String id);

    void purchaseNonConsumable(String id);

    void restorePurchases(boolean flag);

    void restoreAllPurchases();

    void restoreInterruptedPurchases();

    void setTestMode(int mode);

    void handledInAppFromLuaSide(String id, String transactionKey);

    void unlockNow();

    /** 0 = formatted price, 1 = title, 2 = description; "" for an unknown id or property. */
    String getIapProperty(String id, int property);
}
