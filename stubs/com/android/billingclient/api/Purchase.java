/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here), in the shape of its library:
 * a bought product.
 */
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {

    private final String mSku;
    private final String mPurchaseToken;

    /**
     * Built straight from a product and token, where Play Billing parses its Purchase from the
     * store's JSON and signature.
     */
    public Purchase(String sku, String purchaseToken) {
        mSku = sku;
        mPurchaseToken = purchaseToken;
    }

    public String getSku() {
        return mSku;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public static final class PurchasesResult {
        private final int mResponseCode;
        private final List<Purchase> mPurchasesList;

        public PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            mResponseCode = responseCode;
            mPurchasesList = purchasesList;
        }

        public int getResponseCode() {
            return mResponseCode;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchasesList;
        }
    }
}
