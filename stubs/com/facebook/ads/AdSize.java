package com.facebook.ads;

/** Stand-in for the ad SDK, which is not rebuilt here. */
public enum AdSize {
    BANNER_HEIGHT_50
}
