// Stands in for Play Billing Library's QueryProductDetailsParams.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class QueryProductDetailsParams {
    final List<String> productIds = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder extends QueryProductDetailsParams {
        public Builder setProductList(List<Product> products) {
            for (Product p : products) {
                productIds.add(p.productId);
            }
            return this;
        }

        public QueryProductDetailsParams build() {
            return this;
        }
    }

    public static class Product {
        String productId;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder extends Product {
            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            /**
             * The type is ignored here; Play Billing keeps it and requires it on build.
             */
            public Builder setProductType(String productType) {
                return this;
            }

            public Product build() {
                return this;
            }
        }
    }
}
