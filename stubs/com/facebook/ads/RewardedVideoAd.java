package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK, which is not rebuilt here: the load fills at once and show() plays the
 * video through, then closes it.
 */
public class RewardedVideoAd implements Ad {
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdLoaded(this);
    }

    public void show() {
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
