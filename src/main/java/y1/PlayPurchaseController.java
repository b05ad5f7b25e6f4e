/*
 * Purchases launch a billing flow for a cached product and finish in onPurchasesUpdated, while
 * restores query purchases already owned. Both paths meet in onOwned, which consumes or
 * acknowledges each purchase and reports to the native game through succeed, fail or a
 * confirmation. products is the shared state: until the product query fills it, every purchase
 * fails as unknown and every property reads empty.
 */
package y1;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ralverex.FriendsApplication;
import com.ralverex.R;
import com.ralverex.bigfish.BigFishNativeBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logging.Logger;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Store purchases: on creation connects, loads the product details of the game's ids and the
 * full-game unlock, then tells the game it is ready.
 */
public class PlayPurchaseController implements IPurchaseController, PurchasesUpdatedListener {
    private final Logger logger = Logger.getLogger("PlayPurchaseController");
    /**
     * Filled only inside the product query callback, so it stays empty until the connection and
     * the query have both finished.
     */
    private final Map<String, ProductDetails> products = new HashMap<>();
    private final BillingClient client;
    /** The running flow's product: a failed flow delivers no purchase to name it. */
    private String pendingId;

    PlayPurchaseController() {
        client = BillingClient.newBuilder(FriendsApplication.getInstance()).setListener(this).enablePendingPurchases().build();
        client.startConnection(result -> {
            // The set drops repeated ids and keeps their order, so the full-game id is queried
            // once even if the game lists it too.
            Set<String> ids = new LinkedHashSet<>(List.of(BigFishNativeBridge.getAllIapIds()));
            ids.add(fullGameId());
            List<QueryProductDetailsParams.Product> list = new ArrayList<>();
            for (String id : ids) {
                list.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id)
                        .setProductType(BillingClient.ProductType.INAPP).build());
            }

            // Each returned product is cached under its id; ids the store did not return stay
            // absent and later fail as unknown.
            client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(list).build(), (r, details) -> {
                for (ProductDetails d : details) {
                    products.put(d.getProductId(), d);
                }
                BigFishNativeBridge.notifyIapManagerInited();
            });
        });
    }

    private static String fullGameId() {
        return FriendsApplication.getInstance().getString(R.string.full_game_product_id);
    }

    @Override
    public String getIapProperty(String id, int property) {
        ProductDetails d = products.get(id);
        if (d == null) {
            return "";
        }

        return switch (property) {
            case 0 -> d.getOneTimePurchaseOfferDetails().getFormattedPrice();
            case 1 -> d.getTitle();
            case 2 -> d.getDescription();
            default -> "";
        };
    }

    @Override
    public void purchaseConsumable(String id) {
        purchase(id);
    }

    @Override
    public void purchaseNonConsumable(String id) {
        purchase(id);
    }

    @Override
    public void unlockNow() {
        purchase(fullGameId());
    }

    /**
     * All purchase entry points share this path; whether the product is consumed is decided later
     * from the game's own list, not from which method was called.
     */
    private void purchase(String id) {
        ProductDetails d = products.get(id);
        if (d == null) {
            // An id with no cached details is reported back as a failed purchase, so the game gets
            // an answer without any billing flow.
            fail(id, "Unknown product " + id);
            return;
        }

        // Remembered before the flow so onPurchasesUpdated can name the product on failure; a
        // second purchase before the first ends overwrites it.
        pendingId = id;
        client.launchBillingFlow(Cocos2dxActivity.getContext(), BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(List.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(d).build()))
                .build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Any non-OK code, a user cancel included, is reported as the failure of the last product
        // launched.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            fail(pendingId, error(result));
            return;
        }

        // On OK each delivered purchase is handled as a new buy, so a non-consumable is reported
        // as a success rather than confirmed.
        for (Purchase p : purchases) {
            onOwned(p, false);
        }
    }

    @Override
    public void onInitPricesCompleted() {
        restore();
    }

    @Override
    public void restorePurchases(boolean flag) {
        restore();
    }

    @Override
    public void restoreAllPurchases() {
        restore();
    }

    @Override
    public void restoreInterruptedPurchases() {
        restore();
    }

    private void restore() {
        // Owned purchases are handled as restored, so a non-consumable is confirmed to the game
        // instead of being reported as newly bought.
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), (result, purchases) -> {
            for (Purchase p : purchases) {
                onOwned(p, true);
            }
        });
    }

    /** Consumables are reported once consumed; a restored non-consumable is confirmed, a bought one reported. */
    private void onOwned(Purchase p, boolean restored) {
        // Pending purchases are skipped and cause no callback to the game.
        if (p.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        String id = p.getProducts().get(0);
        String token = p.getPurchaseToken();
        // The game decides which ids are consumable. Success is reported only after the consume
        // call succeeds, with the token as transaction key; consuming also lets the product be
        // bought again.
        if (BigFishNativeBridge.isIdConsumable(id)) {
            client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build(), (result, t) -> {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    succeed(id, token);
                } else {
                    fail(id, error(result));
                }
            });
            return;
        }

        // Purchases already acknowledged, as on a repeated restore, skip this; the result is only
        // logged and does not change what the game is told.
        if (!p.isAcknowledged()) {
            client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build(),
                    result -> logger.debug("acknowledge " + id + ": " + error(result)));
        }
        // Owning the full-game product, bought or restored, turns on the application's full-game
        // flag.
        if (id.equals(fullGameId())) {
            FriendsApplication.getInstance().setFullGame(true);
        }
        if (restored) {
            BigFishNativeBridge.confirmIapId(id);
        } else {
            succeed(id, token);
        }
    }

    private void succeed(String id, String token) {
        // The game hears of success twice: first the purchase callback with the token and an empty
        // error, then the completion notice.
        BigFishNativeBridge.notifyIapPurchaseCallback(id, true, token, "");
        BigFishNativeBridge.notifyPurchaseCompleted(id);
    }

    private void fail(String id, String error) {
        logger.error("purchase of " + id + " failed: " + error);
        BigFishNativeBridge.notifyIapPurchaseCallback(id, false, "", error);
        BigFishNativeBridge.notifyPurchaseFailed(id);
    }

    private static String error(BillingResult result) {
        // Falls back to the numeric code when the debug message is empty, so a result with code 7
        // and no message gives "7".
        return result.getDebugMessage().isEmpty() ? String.valueOf(result.getResponseCode()) : result.getDebugMessage();
    }

    @Override
    public void setTestMode(int mode) {
        logger.info("test mode " + mode);
    }

    @Override
    public void handledInAppFromLuaSide(String id, String transactionKey) {
        logger.info("handled by the game: " + id + " " + transactionKey);
    }
}
