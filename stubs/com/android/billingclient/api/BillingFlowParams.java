// Stands in for Play Billing Library's BillingFlowParams (one product a flow).
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    String productId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder extends BillingFlowParams {
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            productId = list.get(0).productId;
            return this;
        }

        public BillingFlowParams build() {
            return this;
        }
    }

    public static class ProductDetailsParams {
        String productId;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder extends ProductDetailsParams {
            public Builder setProductDetails(ProductDetails productDetails) {
                productId = productDetails.getProductId();
                return this;
            }

            public ProductDetailsParams build() {
                return this;
            }
        }
    }
}
