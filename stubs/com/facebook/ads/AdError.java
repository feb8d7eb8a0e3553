package com.facebook.ads;

/** Stand-in for the ad SDK, which is not rebuilt here. */
public class AdError {
}
