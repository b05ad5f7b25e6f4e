// Stands in for Play Billing Library's QueryPurchasesParams (in-app products only).
package com.android.billingclient.api;

public class QueryPurchasesParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder extends QueryPurchasesParams {
        /**
         * The type is ignored; Play Billing filters purchases by it.
         */
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return this;
        }
    }
}
