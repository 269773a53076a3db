/*
 * Stand-in for Google's consent SDK (part of an ad service, not rebuilt here): what the user
 * agreed to.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
