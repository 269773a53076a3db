/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here), in the shape of its library:
 * what a purchase flow buys.
 */
package com.android.billingclient.api;

public final class BillingFlowParams {

    private final String mSku;

    private BillingFlowParams(String sku) {
        mSku = sku;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return mSku;
    }

    public static final class Builder {
        private String mSku;

        public Builder setSku(String sku) {
            mSku = sku;
            return this;
        }

        /**
         * The type is dropped here, unlike Play Billing, whose params keep it.
         */
        public Builder setType(String skuType) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(mSku);
        }
    }
}
