/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here), in the shape of its library:
 * hears the connection to the store.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
