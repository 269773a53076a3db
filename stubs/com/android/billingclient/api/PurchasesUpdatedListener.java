/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here), in the shape of its library:
 * hears how a purchase flow ended.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
