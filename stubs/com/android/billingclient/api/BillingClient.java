/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here), in the shape of its library:
 * the client. The store answers on the main thread and answers unpaid: a purchase flow ends
 * cancelled unless a test has called payForNextPurchase(). Bought products stay owned until they
 * are consumed.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public @interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static final List<Purchase> OWNED = new ArrayList<>();
    private static boolean sPayNext = false;
    private static int sOrders = 0;

    private final PurchasesUpdatedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mReady = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /** For tests only: the next purchase flow is paid for. */
    public static void payForNextPurchase() {
        sPayNext = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        mHandler.post(() -> {
            mReady = true;
            listener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    public void endConnection() {
        mReady = false;
    }

    public boolean isReady() {
        return mReady;
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mReady) return BillingResponse.SERVICE_DISCONNECTED;
        for (Purchase owned : OWNED) {
            if (owned.getSku().equals(params.getSku())) return BillingResponse.ITEM_ALREADY_OWNED;
        }
        boolean paid = sPayNext;
        sPayNext = false;
        mHandler.post(() -> {
            if (paid) {
                Purchase purchase = new Purchase(params.getSku(), "token-" + ++sOrders);
                OWNED.add(purchase);
                mListener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
            } else {
                mListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            }
        });
        return BillingResponse.OK;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        mHandler.post(() -> {
            boolean owned = OWNED.removeIf(p -> p.getPurchaseToken().equals(purchaseToken));
            listener.onConsumeResponse(owned ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED, purchaseToken);
        });
    }

    /**
     * The type is ignored here and every owned product comes back, where Play Billing returns only
     * purchases of the type asked for.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!mReady) return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(OWNED));
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The listener is not checked, so a client can be built without one, unlike Play Billing,
         * whose builder throws when no purchases listener is set.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
