/*
 * Stand-in for Google Mobile Ads' AdMob adapter (an ad service, not rebuilt here): only the class
 * that a request's network extras name.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
