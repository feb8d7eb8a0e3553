package com.facebook.ads;

/** Stand-in for the ad SDK, which is not rebuilt here. */
public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoClosed();

    void onRewardedVideoCompleted();
}
