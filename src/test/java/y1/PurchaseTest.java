package y1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.ralverex.FriendsActivity;
import com.ralverex.NativeGameShadow;
import com.ralverex.bigfish.BigFishNativeBridge;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralverex.bigfish", shadows = NativeGameShadow.class)
public class PurchaseTest {
    private static final String COINS = "com.ralverex.friends.coins";
    private static final String CHAPTER = "com.ralverex.friends.chapter2";
    private static final String FULL = "com.ralverex.friends.fullgame";

    @Before
    public void setUp() throws Exception {
        // Static state outlives a test in the sandbox: start each with no controller and an unpaid store.
        field(PurchaseLocator.class, "controller").set(PurchaseLocator.getInstance(), null);
        ((Set<?>) field(BillingClient.class, "paid").get(null)).clear();
        ((Map<?, ?>) field(BillingClient.class, "owned").get(null)).clear();
        System.setProperty("billing.products", "examples/store.json");
        NativeGameShadow.reset();
        NativeGameShadow.iapIds = new String[] {COINS, CHAPTER, FULL};
        NativeGameShadow.consumableIds.add(COINS);
        Robolectric.buildActivity(FriendsActivity.class).setup();
        BigFishNativeBridge.InAppPurchaseManager_InitPricesCompleted();
        idle();
    }

    @Test
    public void unpaidStoreSellsNothing() {
        assertTrue(NativeGameShadow.calls.contains("nativeIAPHandlerOnInAppPurchaseManagerInited()"));
        assertEquals("$0.99", BigFishNativeBridge.IAPHandler_GetIAPProperty(COINS, 0));
        assertEquals("Chapter 2", BigFishNativeBridge.IAPHandler_GetIAPProperty(CHAPTER, 1));
        assertEquals("", BigFishNativeBridge.IAPHandler_GetIAPProperty("com.ralverex.friends.none", 0));
        NativeGameShadow.calls.clear();

        buyAll();
        BigFishNativeBridge.RestorePurchases(true);
        BigFishNativeBridge.Purchase_RestoreInterruptedPurchases();
        idle();

        String unpaid = ", false, , No payment is possible here)";
        assertEquals(List.of("nativeIAPHandlerOnPurchaseCallback(" + COINS + unpaid, "nativeOnPurchaseFailed(" + COINS + ")",
                "nativeIAPHandlerOnPurchaseCallback(" + CHAPTER + unpaid, "nativeOnPurchaseFailed(" + CHAPTER + ")",
                "nativeIAPHandlerOnPurchaseCallback(" + FULL + unpaid, "nativeOnPurchaseFailed(" + FULL + ")"),
                NativeGameShadow.calls);
        assertFalse(BigFishNativeBridge.IsFullGame());
    }

    @Test
    public void paidProductsAreBoughtAndRestored() {
        BillingClient.markPaidForTest(COINS);
        BillingClient.markPaidForTest(CHAPTER);
        BillingClient.markPaidForTest(FULL);
        NativeGameShadow.calls.clear();

        buyAll();
        assertEquals(List.of("nativeIAPHandlerOnPurchaseCallback(" + COINS + ", true, token-" + COINS + ", )", "nativeOnPurchaseCompleted(" + COINS + ")",
                "nativeIAPHandlerOnPurchaseCallback(" + CHAPTER + ", true, token-" + CHAPTER + ", )", "nativeOnPurchaseCompleted(" + CHAPTER + ")",
                "nativeIAPHandlerOnPurchaseCallback(" + FULL + ", true, token-" + FULL + ", )", "nativeOnPurchaseCompleted(" + FULL + ")"),
                NativeGameShadow.calls);
        assertTrue(BigFishNativeBridge.IsFullGame());
        NativeGameShadow.calls.clear();

        BigFishNativeBridge.OnAlreadyPurchasedPressed();
        idle();
        assertEquals(List.of("nativeIAPHandlerConfirmId(" + CHAPTER + ")", "nativeIAPHandlerConfirmId(" + FULL + ")"),
                NativeGameShadow.calls);
    }

    private static void buyAll() {
        BigFishNativeBridge.InAppPurchaseManager_PurchaseConsumableIAP(COINS);
        idle();
        BigFishNativeBridge.InAppPurchaseManager_PurchaseNonConsumableIAP(CHAPTER);
        idle();
        BigFishNativeBridge.OnUnlockNowPressed();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
