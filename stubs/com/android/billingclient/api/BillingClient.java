// Stands in for Play Billing Library's BillingClient: the store answers unpaid and owns nothing, unless a test marks a product paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Products: the JSON array of {"productId", "title", "description", "price"} in the file named by
 * the system property billing.products. A new client starts with nothing paid or owned.
 */
public class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    private static final Set<String> paid = new HashSet<>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static final BillingResult OK = new BillingResult(BillingResponseCode.OK, "");
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PurchasesUpdatedListener listener;

    /**
     * Every new client empties the static paid and owned sets, whereas Play Billing keeps
     * purchases with the account.
     */
    private BillingClient() {
        paid.clear();
        owned.clear();
    }

    /** From now on a billing flow for the product succeeds. */
    public static void markPaidForTest(String productId) {
        paid.add(productId);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always reports OK on the main looper without connecting to Play.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(OK));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> found = new ArrayList<>();
        File file = new File(System.getProperty("billing.products", ""));
        if (file.isFile()) {
            try (FileInputStream in = new FileInputStream(file)) {
                JSONArray array = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    ProductDetails d = new ProductDetails(array.getJSONObject(i));
                    if (params.productIds.contains(d.getProductId())) {
                        found.add(d);
                    }
                }
            } catch (IOException | JSONException e) {
                throw new IllegalStateException(file.getPath(), e);
            }
        }
        handler.post(() -> detailsListener.onProductDetailsResponse(OK, found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String id = params.productId;
        if (!paid.contains(id)) {
            BillingResult error = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "No payment is possible here");
            handler.post(() -> listener.onPurchasesUpdated(error, null));
            return error;
        }

        Purchase purchase = new Purchase(id);
        owned.put(purchase.getPurchaseToken(), purchase);
        handler.post(() -> listener.onPurchasesUpdated(OK, List.of(purchase)));
        return OK;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        handler.post(() -> purchasesListener.onQueryPurchasesResponse(OK, new ArrayList<>(owned.values())));
    }

    /**
     * Answers OK even for a token it does not hold, where Play Billing reports an error.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        handler.post(() -> {
            owned.remove(params.purchaseToken);
            consumeListener.onConsumeResponse(OK, params.purchaseToken);
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        handler.post(() -> {
            owned.get(params.purchaseToken).acknowledged = true;
            ackListener.onAcknowledgePurchaseResponse(OK);
        });
    }

    public static class Builder {
        private final BillingClient client = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener) {
            client.listener = listener;
            return this;
        }

        /**
         * No effect here; Play Billing enables pending purchases with it.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return client;
        }
    }
}
