/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a full-screen ad that, once
 * loaded, opens and closes again when shown, and is then used up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private final Context mContext;
    private AdListener mListener = new AdListener() {
    };
    private boolean mLoaded = false;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    /**
     * Ignored here; Google Mobile Ads throws on loadAd when no ad unit ID was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        request.answer(mContext, () -> {
            mLoaded = true;
            mListener.onAdLoaded();
        }, code -> mListener.onAdFailedToLoad(code));
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) return;
        mLoaded = false;
        mListener.onAdOpened();
        mListener.onAdClosed();
    }
}
