// Stands in for Play Billing Library's BillingClient: the store answers unpaid and owns nothing, unless a test marks a product paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The store's products are read from the JSON file named by the system property billing.products
 * (an array of {"productId", "title", "description", "price"}). Callbacks arrive later on the
 * main looper.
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

    /**
     * The store's owned purchases, by token, until consumed.
     */
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();

    private static final BillingResult OK = new BillingResult(BillingResponseCode.OK, "");

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * From now on a billing flow for the product succeeds.
     */
    public static void markPaidForTest(String productId) {
        paid.add(productId);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(OK));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails d : readProducts()) {
            if (params.productIds.contains(d.getProductId())) {
                found.add(d);
            }
        }
        handler.post(() -> detailsListener.onProductDetailsResponse(OK, found));
    }

    private static List<ProductDetails> readProducts() {
        List<ProductDetails> list = new ArrayList<>();
        String path = System.getProperty("billing.products");
        if (path == null || !new File(path).isFile()) {
            return list;
        }

        try (InputStream in = new FileInputStream(path)) {
            JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                list.add(new ProductDetails(array.getJSONObject(i)));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(path, e);
        }
        return list;
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!paid.contains(params.productId)) {
            BillingResult error = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE,
                    "No payment is possible here");
            handler.post(() -> listener.onPurchasesUpdated(error, null));
            return error;
        }

        Purchase purchase = new Purchase(params.productId, "token-" + params.productId);
        owned.put(purchase.getPurchaseToken(), purchase);
        handler.post(() -> listener.onPurchasesUpdated(OK, List.of(purchase)));
        return OK;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        handler.post(() -> purchasesListener.onQueryPurchasesResponse(OK, new ArrayList<>(owned.values())));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        handler.post(() -> {
            owned.remove(params.getPurchaseToken());
            consumeListener.onConsumeResponse(OK, params.getPurchaseToken());
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        handler.post(() -> {
            owned.get(params.getPurchaseToken()).acknowledged = true;
            ackListener.onAcknowledgePurchaseResponse(OK);
        });
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
