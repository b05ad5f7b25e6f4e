// Stands in for Play Billing Library's ProductDetails (one-time products only).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetails {
    private final String productId;

    private final String title;

    private final String description;

    private final OneTimePurchaseOfferDetails offer;

    ProductDetails(JSONObject json) throws JSONException {
        productId = json.getString("productId");
        title = json.getString("title");
        description = json.getString("description");
        offer = new OneTimePurchaseOfferDetails(json.getString("price"));
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    public static class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
