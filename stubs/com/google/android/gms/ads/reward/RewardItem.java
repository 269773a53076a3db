/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the reward a watched video
 * gives.
 */
package com.google.android.gms.ads.reward;

/**
 * Empty here; the real reward gives getType() and getAmount().
 */
public interface RewardItem {
}
