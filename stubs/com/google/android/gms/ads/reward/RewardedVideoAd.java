/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a rewarded video that, once
 * loaded, plays through to its reward when shown, and is then used up.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private final Context mContext;
    private RewardedVideoAdListener mListener;
    private boolean mLoaded = false;

    public RewardedVideoAd(Context context) {
        mContext = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    /**
     * The ad unit ID is ignored, so any ID loads.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        request.answer(mContext, () -> {
            mLoaded = true;
            mListener.onRewardedVideoAdLoaded();
        }, code -> mListener.onRewardedVideoAdFailedToLoad(code));
    }

    /**
     * Every callback fires at once inside show(), where Google Mobile Ads reports them as the
     * video plays.
     */
    public void show() {
        if (!mLoaded) return;
        mLoaded = false;
        mListener.onRewardedVideoAdOpened();
        mListener.onRewardedVideoStarted();
        mListener.onRewardedVideoCompleted();
        mListener.onRewarded(new RewardItem() {
        });
        mListener.onRewardedVideoAdClosed();
    }
}
