// Stand-in for Google's Mobile Ads SDK, which the registries here do not serve: no network, no real ads.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in dp. */
public class AdSize {
    /** The stand-in's anchored banners are always 50 dp high. */
    private static final int ANCHORED_HEIGHT = 50;

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Unlike the SDK, which fits the height to the width and the device.
        return new AdSize(width, ANCHORED_HEIGHT);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
