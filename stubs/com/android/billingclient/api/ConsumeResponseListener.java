/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here), in the shape of its library:
 * hears that a purchase was consumed.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(int responseCode, String purchaseToken);
}
