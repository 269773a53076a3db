/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a banner that shows a plain
 * grey placeholder of its size in place of an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener mListener = new AdListener() {
    };
    private boolean mDestroyed = false;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFF9E9E9E);
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (Math.max(size.mWidth, 0) * density));
        setMinimumHeight((int) (size.mHeight * density));
    }

    /**
     * Ignored, so loadAd works without an ID, unlike Google Mobile Ads, which throws when the ad
     * unit ID is unset.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        request.answer(getContext(), () -> {
            if (!mDestroyed) mListener.onAdLoaded();
        }, code -> {
            if (!mDestroyed) mListener.onAdFailedToLoad(code);
        });
    }

    /** The placeholder does not refresh by itself, so pausing and resuming change nothing. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mDestroyed = true;
    }
}
