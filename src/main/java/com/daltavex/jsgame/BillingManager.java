/*
 * Connects a Play Billing client for the game and reports every outcome to the listener as a key
 * and a value. The constructor parses the product IDs and connects, and purchaseIAB launches a
 * flow by list index. The store's results come back through onPurchasesUpdated, which consumes
 * each paid purchase and answers once the consume finishes, calling onConsumeFinished just before
 * that answer. resume sends owned purchases down the same path, and mConsuming stops a token that
 * is already being consumed from being consumed a second time. A null client, left by IDs that
 * fail to parse, makes purchases answer ERROR and makes resume and destroy return at once.
 */
package com.daltavex.jsgame;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * In-app purchases through Google Play Billing. The game hands over its product IDs as a JSON
 * array, and a purchase names a product by its index there. Every paid purchase is consumed, so a
 * product can be bought again. The answers go to the listener as INAPP_IDS (OK or ERROR) and
 * INAPP_PURCHASE (the product ID, CANCEL or ERROR).
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Receives billing outcomes: onNotiListener carries the key and value that the game reads, and
     * onConsumeFinished carries the token, product ID and raw response code of each consume.
     */
    public interface OnNotiListener {
        void onNotiListener(String pKey, String pValue);

        void onConsumeFinished(String pToken, String pOutput, Integer pResponseCode);
    }

    private final Activity mActivity;
    private final OnNotiListener mListener;
    /**
     * Product IDs in the order the JSON array gave them, so an index passed to purchaseIAB names
     * the product at that place.
     */
    private final List<String> mInAppIDs = new ArrayList<>();
    /**
     * Tokens whose consumeAsync has started but not yet answered; each one is removed in its own
     * consume callback.
     */
    private final Set<String> mConsuming = new HashSet<>();
    /**
     * Stays null when the IDs fail to parse, and the null checks in purchaseIAB, resume and
     * destroy depend on that.
     */
    private BillingClient mBillingClient = null;

    /**
     * Connects to the store at once. IDs that are not a JSON array report INAPP_IDS ERROR and
     * leave the store unconnected.
     */
    public BillingManager(Activity pActivity, String pInAppIDs, OnNotiListener pListener) {
        mActivity = pActivity;
        mListener = pListener;
        try {
            // All IDs are parsed before any connection is made, so a bad array connects nothing.
            // IDs read before the failing element stay in the list, but every purchase still
            // answers ERROR because the client is null.
            JSONArray ids = new JSONArray(pInAppIDs);
            for (int i = 0; i < ids.length(); i++) {
                mInAppIDs.add(ids.getString(i));
            }
        } catch (JSONException e) {
            mListener.onNotiListener("INAPP_IDS", "ERROR");
            return;
        }

        // The manager itself is registered as the purchases listener, so every flow result comes
        // back to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(pActivity).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int pResponseCode) {
                // Only an OK setup answers OK, and every other response code answers ERROR.
                mListener.onNotiListener("INAPP_IDS",
                        pResponseCode == BillingClient.BillingResponse.OK ? "OK" : "ERROR");
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * pIndex is the product's place in the ID list. An index that is not a number or lies outside
     * the list, or a store that is not ready, reports INAPP_PURCHASE ERROR.
     */
    public void purchaseIAB(String pIndex) {
        try {
            // Integer.parseInt throws NumberFormatException on text such as gem10. With two IDs
            // known, List.get throws IndexOutOfBoundsException on 2. Both cases fall through to
            // the ERROR answer below.
            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setSku(mInAppIDs.get(Integer.parseInt(pIndex)))
                    .setType(BillingClient.SkuType.INAPP)
                    .build();
            // A launch that succeeds answers nothing here, because its result arrives later
            // through onPurchasesUpdated.
            if (mBillingClient != null
                    && mBillingClient.launchBillingFlow(mActivity, params) == BillingClient.BillingResponse.OK) {
                return;
            }
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
        }
        // Reached on a bad index, on a null client, or when the store does not return OK for the
        // launch.
        mListener.onNotiListener("INAPP_PURCHASE", "ERROR");
    }

    @Override
    public void onPurchasesUpdated(int pResponseCode, List<Purchase> pPurchases) {
        // An OK response with a null list is reported as an error, not treated as an empty
        // purchase.
        if (pResponseCode == BillingClient.BillingResponse.OK && pPurchases != null) {
            for (Purchase purchase : pPurchases) {
                consume(purchase);
            }
        } else if (pResponseCode == BillingClient.BillingResponse.USER_CANCELED) {
            mListener.onNotiListener("INAPP_PURCHASE", "CANCEL");
        } else {
            mListener.onNotiListener("INAPP_PURCHASE", "ERROR");
        }
    }

    /** A purchase whose consume is still under way is not consumed again. */
    private void consume(final Purchase pPurchase) {
        // Set.add returns false for a token that is already present. A resume that replays a
        // purchase whose consume is still pending therefore does nothing.
        if (!mConsuming.add(pPurchase.getPurchaseToken())) {
            return;
        }
        mBillingClient.consumeAsync(pPurchase.getPurchaseToken(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int pResponseCode, String pToken) {
                // Removing the token allows a later consume of the same token. onConsumeFinished
                // always runs before the INAPP_PURCHASE answer, and a failed consume answers ERROR
                // in place of the product ID.
                mConsuming.remove(pToken);
                mListener.onConsumeFinished(pToken, pPurchase.getSku(), pResponseCode);
                mListener.onNotiListener("INAPP_PURCHASE",
                        pResponseCode == BillingClient.BillingResponse.OK ? pPurchase.getSku() : "ERROR");
            }
        });
    }

    /**
     * Handles the purchases made while the app was away as if they had just been made.
     */
    public void resume() {
        // Checking isReady keeps a resume that comes before setup finishes, or after a failed
        // setup, from querying.
        if (mBillingClient == null || !mBillingClient.isReady()) {
            return;
        }
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // Sending the query result through onPurchasesUpdated makes an owned, unconsumed purchase
        // answer with its product ID, just as a fresh purchase would. A response that is neither
        // OK nor a cancel answers INAPP_PURCHASE ERROR.
        onPurchasesUpdated(result.getResponseCode(), result.getPurchasesList());
    }

    public void destroy() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
    }
}
