/*
 * Stand-in for Google's consent SDK (part of an ad service, not rebuilt here): the answer to a
 * consent update.
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
