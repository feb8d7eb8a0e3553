package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK, which is not rebuilt here: the load fills at once and show() reports
 * the ad as displayed.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdLoaded(this);
    }

    public void show() {
        listener.onInterstitialDisplayed(this);
    }
}
