/*
 * Drives in-app purchases through the bridge against the stub BillingClient. That stub reads
 * product details from examples/store.json and fails every billing flow unless a product is marked
 * paid. Before each test the purchase controller is reset, three product ids are registered with
 * NativeGameShadow (the coins id as consumable), the activity starts and price initialization is
 * completed. The tests then compare the ordered native callbacks recorded in calls.
 */
package y1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.ralverex.GameTest;
import com.ralverex.NativeGameShadow;
import com.ralverex.bigfish.BigFishNativeBridge;

import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;

public class PurchaseTest extends GameTest {
    private static final String COINS = "com.ralverex.friends.coins";
    private static final String CHAPTER = "com.ralverex.friends.chapter2";
    private static final String FULL = "com.ralverex.friends.fullgame";

    @Before
    public void startStore() {
        // Drops any controller left on the singleton by an earlier test.
        PurchaseLocator.getInstance().controller = null;
        // Must be set before products are queried, since the stub store reads this file at query
        // time.
        System.setProperty("billing.products", "examples/store.json");
        NativeGameShadow.iapIds = new String[] {COINS, CHAPTER, FULL};
        NativeGameShadow.consumableIds.add(COINS);
        start();
        BigFishNativeBridge.InAppPurchaseManager_InitPricesCompleted();
        idle();
    }

    @Test
    public void unpaidStoreSellsNothing() {
        assertTrue(calls.contains("nativeIAPHandlerOnInAppPurchaseManagerInited()"));
        assertEquals("$0.99", BigFishNativeBridge.IAPHandler_GetIAPProperty(COINS, 0));
        assertEquals("Chapter 2", BigFishNativeBridge.IAPHandler_GetIAPProperty(CHAPTER, 1));
        // An id not in the store gives an empty string.
        assertEquals("", BigFishNativeBridge.IAPHandler_GetIAPProperty("com.ralverex.friends.none", 0));
        calls.clear();
        buyAll();
        BigFishNativeBridge.RestorePurchases(true);
        BigFishNativeBridge.Purchase_RestoreInterruptedPurchases();
        idle();
        // Each id yields its failure callback, for example
        // nativeIAPHandlerOnPurchaseCallback(com.ralverex.friends.coins, false, , No payment is
        // possible here), then nativeOnPurchaseFailed with that id. The restore calls add nothing.
        assertEquals(eachProduct("false, , No payment is possible here", "nativeOnPurchaseFailed"), calls);
        assertFalse(BigFishNativeBridge.IsFullGame());
    }

    @Test
    public void paidProductsAreBoughtAndRestored() {
        for (String id : NativeGameShadow.iapIds) {
            BillingClient.markPaidForTest(id);
        }
        calls.clear();
        buyAll();
        // For the coins id the callback reads
        // nativeIAPHandlerOnPurchaseCallback(com.ralverex.friends.coins, true,
        // token-com.ralverex.friends.coins, ).
        assertEquals(eachProduct("true, token-%1$s, ", "nativeOnPurchaseCompleted"), calls);
        assertTrue(BigFishNativeBridge.IsFullGame());
        calls.clear();
        BigFishNativeBridge.OnAlreadyPurchasedPressed();
        idle();
        // Only the chapter and full-game ids are confirmed; the coins id, registered as
        // consumable, is absent.
        assertEquals(List.of("nativeIAPHandlerConfirmId(" + CHAPTER + ")", "nativeIAPHandlerConfirmId(" + FULL + ")"), calls);
    }

    private static void buyAll() {
        BigFishNativeBridge.InAppPurchaseManager_PurchaseConsumableIAP(COINS);
        idle();
        BigFishNativeBridge.InAppPurchaseManager_PurchaseNonConsumableIAP(CHAPTER);
        idle();
        // Unlock Now buys the full-game id, the third product eachProduct expects.
        BigFishNativeBridge.OnUnlockNowPressed();
        idle();
    }

    /** Per product: its purchase callback (%1$s in outcome = the id), then the given call. */
    private static List<String> eachProduct(String outcome, String then) {
        // The outcome text is spliced into the format string, so any % in it is read as a format
        // directive.
        return Stream.of(NativeGameShadow.iapIds)
                .flatMap(id -> Stream.of(String.format("nativeIAPHandlerOnPurchaseCallback(%1$s, " + outcome + ")", id), then + "(" + id + ")"))
                .toList();
    }
}
